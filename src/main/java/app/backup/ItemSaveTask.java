/*
 * Saves a BackupItem as a folder record in PrivateFileStore on a worker thread, then posts the
 * item back to an ItemCallback through AppContextHolder. A successful save also enqueues a
 * one-time BackupWorker job.
 */
package app.backup;

import android.content.Context;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import def.core.AppContextHolder;
import app.media.LockHolder;
import app.model.AlbumCheckResult;
import def.worker.WorkRequestBuilder;

import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker;

public class ItemSaveTask implements Runnable {
    public final BackupItem item;
    public final FileListPresenter.ItemCallback callback;

    public ItemSaveTask(BackupItem item, FileListPresenter.ItemCallback callback) {
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void run() {
        PrivateFileStore store = new PrivateFileStore(AppContextHolder.Companion.getContext());
        LockHolder.lock.toJson(item);

        // The item's timestamp serves as the folder id, and lastModified is stamped with the
        // current time.
        AlbumCheckResult folder = new AlbumCheckResult();
        folder.id = item.timestamp;
        folder.lastModified = System.currentTimeMillis();
        folder.setName(item.title);
        if (store.saveFolder(folder)) {
            // Copying the id back means any id that saveFolder set on the folder reaches the item
            // before the callback sees it.
            item.timestamp = folder.id;
            Context appContext = AppContextHolder.Companion.getContext();
            OneTimeWorkRequest syncRequest = WorkRequestBuilder.build(BackupWorker.class, "OneTimeWorkRequestBuilder<BackupWorker>().build()");
            WorkManager.getInstance(appContext).enqueue(syncRequest);
        }

        // The callback is posted whether or not the save succeeded, and it receives the same item
        // object either way.
        if (callback != null) {
            AppContextHolder.Companion.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onItemLoaded(item);
                }
            });
        }
    }
}
