/*
 * Moves a batch of stored files into one group on a worker thread and can also relabel them. It
 * reports per-file progress to a DirectoryListener by posting callbacks through AppContextHolder.
 * After the loop it posts one outcome callback, and when at least one file was moved it also
 * enqueues a one-time BackupWorker job.
 */
package app.backup;

import android.content.Context;

import cylalin.activity.DeferredActionRunnable;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import def.core.AppContextHolder;
import def.directory.DirectoryListener;
import app.model.MediaItem;
import def.worker.WorkRequestBuilder;

import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker;

import java.util.List;
import java.util.Objects;

public class FileGroupTask implements Runnable {
    /**
     * A raw list; run casts each element to Long, so any other element type fails with
     * ClassCastException.
     */
    public final List ids;
    public final long groupId;
    public final String label;
    public final DirectoryListener listener;

    public FileGroupTask(List ids, long groupId, String label, DirectoryListener listener) {
        this.ids = ids;
        this.groupId = groupId;
        this.label = label;
        this.listener = listener;
    }

    @Override
    public void run() {
        PrivateFileStore store = new PrivateFileStore(AppContextHolder.Companion.getContext());


        int size = ids.size();
        int count = 0;
        // Ids with no stored file are skipped but still produce a progress post. For three ids
        // where the second is missing, the listener sees (1,3), (1,3), (2,3).
        for (Object id : ids) {
            MediaItem file = store.getFile((Long) id);
            Objects.toString(file);
            if (file != null) {
                count++;
                file.folderId = groupId;
                // An empty label leaves the file's existing label in place; label itself must be
                // non-null for equals to run.
                if (!label.equals("")) file.setLabel(label);
                file.lastAccess = 0;
                store.saveFile(file);
            }
            if (listener != null) {
                // Copied into an effectively final local so the posted lambda reports the count at
                // this iteration.
                int finalProgress = count;
                AppContextHolder.Companion.getInstance().post(() -> listener.onProgress(finalProgress, size));
            }
        }

        if (listener != null) {
            // Two outcomes: if no id matched a file, DeferredActionRunnable is posted with code
            // 13. Otherwise CallbackDispatcher is posted with 1 and the backup job is queued.
            if (count == 0) {
                AppContextHolder.Companion.getInstance().post(new DeferredActionRunnable(listener, 13));
            } else {
                AppContextHolder.Companion.getInstance().post(new CallbackDispatcher(listener, 1));

                Context context = AppContextHolder.Companion.getContext();
                OneTimeWorkRequest syncWork = WorkRequestBuilder.build(BackupWorker.class, "OneTimeWorkRequestBuilder<BackupWorker>().build()");
                WorkManager.getInstance(context).enqueue(syncWork);
            }
        }


    }
}
