/*
 * Dispatches clicks for several gallery, vault and junk-scan screens, pairing kind with target as
 * ActionClickListener does. onClick switches on kind and casts target to the type each branch
 * needs. Kinds 0 to 5 have their own branches, and every other value takes the default, which
 * starts deleting the selected private folders. The branches range from dismissing a dialog to
 * restoring the viewed file on a background thread and toggling select-all on a media picker. A
 * target of the wrong type for its kind fails the cast with ClassCastException.
 */
package app.mireria;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import applock.lockapps.fingerprint.password.locker.activity.JunkScanActivity;

import com.talvelor.feedback.view.RateLayout;

import app.analytics.AnalyticsSender;
import app.backup.AlbumHelper;
import app.backup.BackupItem;
import app.backup.MediaFile;
import app.folderpicker.MediaPickerFragment;
import app.folderpicker.PrivateFolderListFragment;
import app.folderpicker.RefreshAction;
import app.folderpicker.VaultDeleteListener;
import app.model.BaseMediaItem;
import app.model.MediaItem;
import app.clean.FlowUtils;
import app.properties.ProgressDialogHelper;
import app.dialog.RemoveItemsAction;
import app.directory.RestoreAction;
import app.dialog.confirm.MessageDialog;
import app.dialog.delete.ConfirmDialog;
import app.dialog.security.AdminPromptDialog;
import app.settings.MediaTypes;
import kotlin.jvm.internal.Intrinsics;
import app.gallery.adapters.MixedMediaAdapter;
import def.ra.ERA;
import def.viewer.FragmentHost;

import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import selravex.applockfinger.fingerprintapplock.R;

public final class GalleryClickListener implements View.OnClickListener {

    /**
     * Chooses the branch. Any value other than 0 to 5 runs the default delete flow.
     */
    public final int kind;

    /**
     * Each branch casts this to its own type, so it must match kind.
     */
    public final Object target;

    public GalleryClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                JunkScanActivity junkScanActivity = (JunkScanActivity) this.target;
                Intrinsics.checkNotNullParameter(junkScanActivity, "this$0");
                new AdminPromptDialog(junkScanActivity, 1).show();
                return;
            case 1:
                RateLayout rateLayout = (RateLayout) this.target;
                Intrinsics.checkNotNullParameter(rateLayout, "this$0");
                // A tap here means a one-star rating: the stars are redrawn first, then the
                // listener is told the value 1.
                rateLayout.updateStars(1);
                rateLayout.notifyListener(1);
                return;
            case 2:
                AlertDialog alertDialog = (AlertDialog) this.target;
                Intrinsics.checkNotNullParameter(alertDialog, "$this_apply");
                alertDialog.dismiss();
                return;
            case 3:
                ViewPagerActivity viewPagerActivity = (ViewPagerActivity) this.target;
                Intrinsics.checkNotNullParameter(viewPagerActivity, "this$0");
                try {
                    String currentPath = viewPagerActivity.getCurrentPath();
                    // The path is read once and reused for the pending list, the restore list and
                    // the removal action. All three therefore refer to the same file even if the
                    // pager moves on.
                    viewPagerActivity.pendingPaths.add(currentPath);
                    ProgressDialogHelper progressDialogHelper = new ProgressDialogHelper(viewPagerActivity, R.string.restoring, 0);
                    // The progress dialog starts at 0 of 1 because exactly one file is restored.
                    progressDialogHelper.updateProgress(0, 1);
                    RestoreAction restoreAction = new RestoreAction((List) FlowUtils.arrayListOf(new String[]{currentPath}), viewPagerActivity, new RemoveItemsAction(viewPagerActivity, currentPath, progressDialogHelper, 1));
                    // The restore runs off the main thread. RemoveItemsAction receives the same
                    // path and progress helper for when it finishes.
                    MediaTypes.runOffMainThread(restoreAction);
                    return;
                } catch (Exception e) {
                    // A failure while setting up the restore is printed and passed to ERA.a().c
                    // rather than thrown out of the click.
                    e.printStackTrace();
                    ERA.a().c(e);
                    return;
                }
            case 4:
                FragmentHost fragmentHost = (FragmentHost) this.target;
                Intrinsics.checkNotNullParameter(fragmentHost, "this$0");
                fragmentHost.refreshList();
                return;
            case 5:
                MediaPickerFragment mediaPickerFragment = (MediaPickerFragment) this.target;
                Intrinsics.checkNotNullParameter(mediaPickerFragment, "this$0");
                MixedMediaAdapter mixedMediaAdapter = mediaPickerFragment.mediaAdapter;
                if (mixedMediaAdapter != null) {
                    // Acts as a select-all toggle. With 3 of 10 items selected, every item is
                    // added to the shared AlbumHelper.pendingItems and the listener gets true.
                    // Once the selected count reaches the item count, the next tap clears that set
                    // and the listener gets false.
                    if (mixedMediaAdapter.selectedCount() < mixedMediaAdapter.getItemCount()) {
                        Iterator<BaseMediaItem> it = mixedMediaAdapter.items.iterator();
                        while (it.hasNext()) {
                            AlbumHelper.pendingItems.add((MediaItem) it.next());
                        }
                        mixedMediaAdapter.listener.onSelectionChanged(mixedMediaAdapter.selectedCount(), true);
                        mixedMediaAdapter.notifyDataSetChanged();
                        return;
                    } else {
                        AlbumHelper.pendingItems.clear();
                        mixedMediaAdapter.listener.onSelectionChanged(mixedMediaAdapter.selectedCount(), false);
                        mixedMediaAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                return;
            default:
                PrivateFolderListFragment privateFolderListFragment = (PrivateFolderListFragment) this.target;
                // Nothing happens when no folder is selected, or when the fragment is detached or
                // finishing.
                if (privateFolderListFragment.selectedIds.isEmpty() || !privateFolderListFragment.isAttachedAndNotFinishing()) {
                    return;
                }
                String deleteTitle = privateFolderListFragment.getString(R.string.delete);
                String deleteMessage = privateFolderListFragment.getString(R.string.delete_hide_file);
                Set<Long> set = privateFolderListFragment.selectedIds;
                List<BackupItem> list = privateFolderListFragment.folders;
                ArrayList mediaFiles = new ArrayList();
                // Gathers the files of every selected folder. A null folder list, or folders with
                // no files, add nothing.
                if (list != null) {
                    Iterator<BackupItem> folderIterator = list.iterator();
                    while (folderIterator.hasNext()) {
                        BackupItem backupItem = folderIterator.next();
                        if (set.contains(Long.valueOf(backupItem.timestamp))) {
                            ArrayList<MediaFile> files = backupItem.files;
                            if (files != null && files.size() > 0) {
                                mediaFiles.addAll(backupItem.files);
                            }
                        }
                    }
                }
                // The dialog depends on whether any files are involved. Example: with {5, 9}
                // selected, folder 5 holding 3 files and folder 9 holding none, mediaFiles has
                // size 3 and the recycle-bin dialog opens. Selecting only 9 leaves the list empty
                // and gives the plain delete confirmation with RefreshAction.
                if (mediaFiles.size() > 0) {
                    Dialog dialog = privateFolderListFragment.dialogHelper;
                    // A dialog from the fragment that is already showing is dismissed before the
                    // new one replaces it in dialogHelper.
                    if (dialog != null && dialog.isShowing()) {
                        privateFolderListFragment.dialogHelper.dismiss();
                    }
                    MessageDialog messageDialog = new MessageDialog(privateFolderListFragment.getActivity(), privateFolderListFragment.getString(R.string.tiktok_delete_confirm), privateFolderListFragment.getString(R.string.delete_sure), privateFolderListFragment.getString(R.string.move_to_recycle_bin), R.drawable.bg_recycle_restore_selector, privateFolderListFragment.getString(R.string.delete), R.drawable.bg_recycle_delete_selector, true);
                    privateFolderListFragment.dialogHelper = messageDialog;
                    messageDialog.listener = new VaultDeleteListener(privateFolderListFragment);
                    privateFolderListFragment.dialogHelper.show();
                } else {
                    new ConfirmDialog(privateFolderListFragment.getActivity(), deleteTitle, deleteMessage, R.string.delete, R.drawable.bg_btn_delete, R.string.cancel, true, new RefreshAction(privateFolderListFragment));
                }
                // The event is sent for both dialog types, but not when the early return fired.
                AnalyticsSender.sendGaEvent(privateFolderListFragment.getActivity(), "vault_delete_show", "");
                return;
        }
    }
}
