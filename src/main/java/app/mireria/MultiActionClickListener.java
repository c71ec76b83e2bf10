/*
 * Casts target to the screen type the chosen action needs, so a listener built with a kind that
 * does not match its target fails with ClassCastException on click. Both data actions hand disk
 * work to PrivateFileStore.executor and then come back to the screen. Restore comes back through
 * the DirectoryListener callback. Unhide comes back through runOnUiThread, which invokes
 * FolderLoadTask.
 */
package app.mireria;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.analytics.AnalyticsSender;
import app.backup.MediaFile;
import app.backup.PrivateFileStore;
import app.dialog.delete.ConfirmDialog;
import app.directory.DatabaseManager;
import app.folderpicker.FolderLoadTask;
import app.folderpicker.PrivateFolderListFragment;
import app.media.ToastUtils;
import app.model.MediaItem;
import def.directory.DirectoryListener;
import def.event.RefreshEvent;
import def.tasks.RestoreTask;
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity;
import kotlin.Unit;
import selravex.applockfinger.fingerprintapplock.R;

/**
 * Click listener shared by several screens; kind picks the action: 0 closes the permission guide,
 * 4 restores the viewer's current item from the recycle bin, 7 unhides the selected albums.
 */
public class MultiActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public MultiActionClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                ((Activity) target).finish();
                return;
            case 4:
                restoreCurrent((ViewPagerActivity) target);
                return;
            // Every kind other than 0 and 4 lands here, not only 7.
            default:
                unhideSelectedAlbums((PrivateFolderListFragment) target);
        }
    }

    /** The item leaves the pager at once; its row goes back to its album (RestoreTask). */
    private static void restoreCurrent(ViewPagerActivity activity) {
        MediaItem item = activity.getCurrentItem2();
        if (activity.fullscreen || item == null) {
            return;
        }
        AnalyticsSender.sendGaEvent(activity, "recycle_detail_restore", "");
        // Marks the item as on its way out before the list is rebuilt. The mark is removed only in
        // onFinish, so until the restore ends the item stays out of any list filtered by
        // pendingPaths.
        activity.pendingPaths.add(item.path);
        // Keeps every item whose path is not pending, so items from earlier taps whose restore is
        // still running stay out too. Example: items A, B, C with B already pending and C tapped
        // gives [A].
        ArrayList<MediaItem> rest = new ArrayList<>();
        for (MediaItem other : activity.items) {
            if (!activity.pendingPaths.contains(other.path)) {
                rest.add(other);
            }
        }
        // The pager shows the shorter list before the background restore starts, so the item
        // leaves the screen at once.
        ViewPagerActivity.Companion.updateMediaList(activity, rest, true, false);
        // onFinish skips the toast for a viewer that is finishing but posts RefreshEvent either
        // way, so EventBus subscribers reload.
        DirectoryListener listener = new DirectoryListener() {
            @Override
            public void onFinish() {
                activity.pendingPaths.remove(item.path);
                if (!activity.isFinishing()) {
                    ToastUtils.showToastMessage(activity, activity.getString(R.string.restored_successfully), false, false);
                }
                EventBus.getDefault().post(new RefreshEvent());
            }
        };
        // Restores a one-element list holding the item as a MediaFile, on the same executor the
        // album unhide uses.
        PrivateFileStore.executor.execute(new RestoreTask(Collections.singletonList(new MediaFile(item)), activity, listener, 0));
    }

    /** After a confirm, the files of the selected albums (not those in the bin) go back where they came from. */
    private static void unhideSelectedAlbums(PrivateFolderListFragment fragment) {
        // With no album selected, no event is sent and no dialog opens.
        if (fragment.selectedIds.isEmpty()) {
            return;
        }
        // getActivity() must be non-null here; the dialog, the DAO lookup and the return to the
        // main thread all use it.
        Activity activity = fragment.getActivity();
        AnalyticsSender.sendGaEvent(activity, "vault_unhide_click", "");
        new ConfirmDialog(activity, activity.getString(R.string.unhide), activity.getString(R.string.unhide_file_desc),
                R.string.unhide, R.drawable.bg_btn_ok, R.string.cancel, false, () -> {
            // The selected ids are copied when the user confirms, so later selection changes in
            // the list do not change what gets unhidden.
            List<Long> albums = new ArrayList<>(fragment.selectedIds);
            PrivateFileStore.executor.execute(() -> {
                ArrayList<MediaFile> files = new ArrayList<>();
                for (Long album : albums) {
                    // One DAO query per album, run on the executor thread, not on the main thread.
                    for (MediaItem item : DatabaseManager.getMediaDao(activity).getItemsByFolder(album)) {
                        // Example: an album with three rows, one of them with lastAccess set,
                        // contributes two files.
                        if (item.lastAccess == 0L) {
                            files.add(new MediaFile(item));
                        }
                    }
                }
                // FolderLoadTask is built and invoked on the main thread with the collected files,
                // even when none were found.
                activity.runOnUiThread(() -> new FolderLoadTask(fragment, files).invoke());
            });
            // The confirm callback has a Kotlin Unit return, so the Java lambda returns
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }
}
