/*
 * Each kind casts target to a different screen type, so a listener must be built with the target
 * its kind expects. Every kind other than 4 and 5 opens feedback. Select-all stores path hash
 * codes in selectedIds, the key JunkScanRunnable checks when it collects media to hide.
 */
package app.mireria;

import android.app.Activity;
import android.view.View;

import com.zennolix.common.activity.FeedbackActivity;

import app.analytics.AdminLockHelper;
import app.analytics.AnalyticsSender;
import app.folderpicker.FolderPickerFragment;
import app.folderpicker.PrivateFolderListFragment;
import app.gallery.adapters.FolderGridAdapter;
import def.model.Directory;

/**
 * Click listener shared by several screens; kind picks the action: 4 asks to turn on uninstall
 * protection (device admin, answered under 30001), 5 selects all device folders in the picker (or
 * none when all are), 6 opens feedback from the album grid.
 */
public class ScanActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ScanActionClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 4: {
                Activity activity = (Activity) target;
                AnalyticsSender.sendGaEvent(activity, "vault_uninstall_click", "");
                AdminLockHelper.getInstance().requestAdminPermission(activity, 30001);
                return;
            }
            case 5: {
                FolderPickerFragment fragment = (FolderPickerFragment) target;
                FolderGridAdapter adapter = (FolderGridAdapter) fragment.directoriesGrid.getAdapter();
                if (adapter == null) {
                    return;
                }
                // All-selected is judged by count alone. Example: 5 selected of 5 items clears
                // everything, while 3 of 5 selects all 5.
                boolean allSelected = adapter.selectedIds.size() == adapter.getItemCount();
                // Clearing first drops ids of folders that are no longer listed, so a select-all
                // holds exactly the current folders.
                adapter.selectedIds.clear();
                if (!allSelected) {
                    for (Directory folder : adapter.folders) {
                        adapter.selectedIds.add(folder.path.hashCode());
                    }
                }
                // The listener hears the new count and whether everything is now selected, before
                // the grid redraws its check marks.
                adapter.listener.onSelectionChanged(adapter.selectedItemCount(), !allSelected);
                adapter.notifyDataSetChanged();
                return;
            }
            default:
                FeedbackActivity.start(((PrivateFolderListFragment) target).getActivity(), 4);
        }
    }
}
