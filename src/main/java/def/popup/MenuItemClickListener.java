/*
 * Popup menu click handler for a BottomActionsLayout whose action listener is a
 * PrivateFileListFragment. Only the move item is handled. It needs a fragment and a non-empty
 * AlbumHelper.pathCache, and then opens the private album list, passing the current folder's
 * timestamp as the one to leave out. Every other case returns false, so the menu's own handling
 * runs.
 */
package def.popup;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.backup.AlbumHelper;
import app.folderpicker.PrivateFileListFragment;
import gallery.hidepictures.photovault.lockgallery.zl.activities.PrivateFolderActivity;
import gallery.hidepictures.photovault.lockgallery.zl.views.BottomActionsLayout;
import selravex.applockfinger.fingerprintapplock.R;

/**
 * The album contents' "more" menu (kind 8): move opens the album list to pick where the selected
 * files go (the album they are in is left out of the list).
 */
public class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final Object target;
    public final int kind;

    public MenuItemClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // target must be a BottomActionsLayout, or this cast throws ClassCastException.
        BottomActionsLayout layout = (BottomActionsLayout) target;
        PrivateFileListFragment fragment = (PrivateFileListFragment) layout.getActionListener();
        if (item.getItemId() != R.id.move || fragment == null || AlbumHelper.pathCache.isEmpty()) {
            return false;
        }
        PrivateFolderActivity.showPrivateList(fragment, new long[]{fragment.folder.timestamp}, false,
                PrivateFileListFragment.folderNum);
        return true;
    }
}
