/*
 * Runs after a permanent delete finishes. It closes the progress dialog, removes the deleted
 * entries from the fragment's folder and lowers its photo and video counts. It then leaves
 * selection mode, refreshes the options menu, shows a success toast, posts a RefreshEvent and
 * sends an analytics event. Nothing happens if the fragment is no longer attached.
 */
package app.folderpicker;

import org.greenrobot.eventbus.EventBus;

import app.analytics.AnalyticsSender;
import app.backup.AlbumHelper;
import app.backup.MediaFile;
import def.event.RefreshEvent;
import app.media.ToastUtils;

import java.util.Iterator;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * 删除
 */
public class DeleteCompleteTask implements Runnable {
    public final PrivateFileListFragment fragment;

    public DeleteCompleteTask(PrivateFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isAttachedAndNotFinishing()) {
            return;
        }
        PrivateFileListFragment.dismissProgress(fragment);

        if (fragment.folder != null && fragment.folder.files != null) {
            int numPhotos = 0, numVideos = 0;
            for (Iterator<MediaFile> iterator = fragment.folder.files.iterator(); iterator.hasNext(); ) {
                MediaFile fli = iterator.next();
                // A file counts as deleted when its path is a key of AlbumHelper.pathCache.
                // Entries are removed through the iterator, which lets the loop change the list
                // while walking it without a ConcurrentModificationException.
                if (AlbumHelper.pathCache.containsKey(fli.path)) {
                    if (fli.isVideo()) {
                        numVideos++;
                    } else {
                        numPhotos++;
                    }
                    iterator.remove();
                }
            }
            // Photos lower photoCount and videos lower videoCount. For example, 3 photos and 1 video
            // removed gives photoCount -3 and videoCount -1.
            fragment.folder.photoCount -= numPhotos;
            fragment.folder.videoCount -= numVideos;
        }

        fragment.exitSelectionMode();
        fragment.refreshOptionsMenu();
        ToastUtils.showToastMessage(fragment.getContext(), fragment.getString(R.string.delete_successfully), false, false);
        EventBus.getDefault().post(new RefreshEvent());
        AnalyticsSender.sendGaEvent(fragment.getContext(), "file_delete_ok_toast", "");
    }
}
