/*
 * Loads the stored row for the item's id, or uses the passed item when there is no id or no row.
 * It stamps lastAccess with the current time, saves the row, and only then enqueues a one-time
 * BackupWorker request.
 */
package def.recycle;

import android.content.Context;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.backup.PrivateFileStore;
import app.model.MediaItem;
import def.app.AppContextHolder;
import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker;

/** Moves one vault file to the recycle bin (its row gets the delete time) and queues a backup. */
public class RecycleItemTask implements Runnable {
    public final MediaItem item;
    public final int kind;

    public RecycleItemTask(MediaItem item, int kind) {
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void run() {
        Context context = AppContextHolder.getAppContext();
        PrivateFileStore store = new PrivateFileStore(context);
        MediaItem stored = item.id != null ? store.getFile(item.id) : null;
        MediaItem target = stored != null ? stored : item;
        // The folder always comes from the passed item, even when the stored row is used.
        target.folder = item.folder;
        target.lastAccess = System.currentTimeMillis();
        store.saveFile(target);
        WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(BackupWorker.class).build());
    }
}
