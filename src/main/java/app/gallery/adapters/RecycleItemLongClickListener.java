/*
 * Turns on selection mode on a long press of a recycle-bin row and selects that row's file. The
 * adapter's flag is set even without a listener. With a listener, the activity enters select mode,
 * rebuilds its menu, adds the path to AlbumHelper.pathCache, and refreshes its select-all state,
 * action buttons and count.
 */
package app.gallery.adapters;

import android.view.View;
import android.widget.TextView;

import app.backup.AlbumHelper;
import app.backup.MediaFile;
import def.listeners.RecycleActivityListener;
import app.media.TextViewUtils;

import gallery.hidepictures.photovault.lockgallery.zl.activities.RecycleFolderActivity;

public final class RecycleItemLongClickListener implements View.OnLongClickListener {
    public final RecycleFolderAdapter adapter;
    public final int position;
    
    @Override
    public final boolean onLongClick(View view) {
        boolean allSelected = false;
        RecycleFolderAdapter adapter = this.adapter;
        int position = this.position;
        boolean selectionMode = adapter.selectionMode;
        boolean handled = false;
        if (!selectionMode) {
            adapter.selectionMode = true;
            RecycleFolderAdapter.RecycleSelectionListener listener = adapter.listener;
            if (listener != null) {
            	MediaFile item = ((RecycleFolderAdapter)adapter).folders.get(position);
                RecycleActivityListener recycleListener = (RecycleActivityListener)listener;
                RecycleFolderActivity rfa = recycleListener.activity;
                int defaultIndex = RecycleFolderActivity.DEFAULT_INDEX;
                rfa.setSelectMode(true);
                recycleListener.activity.invalidateOptionsMenu();
                // Adds the path without clearing the cache, so any paths already in pathCache stay
                // selected.
                AlbumHelper.pathCache.put(item.path, item.mimeType);
                TextView selectAllView = recycleListener.activity.selectAllView;
                if (AlbumHelper.pathCache.size() >= recycleListener.activity.displayedItems.size()) {
                    allSelected=true;
                }
                TextViewUtils.setSelectAllState(selectAllView, allSelected);
                recycleListener.activity.updateActionButtons();
                recycleListener.activity.showSelectedCount(String.valueOf(AlbumHelper.pathCache.size()));
                // Redraws through the activity's adapter field rather than through this.adapter.
                recycleListener.activity.adapter.notifyDataSetChanged();
            }
            handled = true;
        }
        // True only when this press turned selection mode on, which consumes the long press. In
        // selection mode it returns false and leaves the press unconsumed.
        return handled;
    }
    
    public RecycleItemLongClickListener(final RecycleFolderAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
