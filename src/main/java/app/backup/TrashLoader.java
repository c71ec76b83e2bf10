/*
 * Loads every media cache row and permanently deletes the file and row of each one whose
 * daysElapsed(lastAccess) reaches 30. It sends the remaining rows whose files pass
 * Logger.isValidMedia, sorted with ReverseQComparator, as message 295.
 */
package app.backup;

import android.content.Context;
import android.os.Handler;

import app.appcontext.AppContextHolder;
import app.collections.CollectionUtilsKt;
import app.directory.DatabaseManager;
import app.log.Logger;
import app.media.ReverseQComparator;
import app.media.SdCardFileUtils;
import app.model.MediaItem;
import app.workbuilder.WorkRequestBuilder;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TrashLoader implements Runnable {

    public final AtomicBoolean loading;
    public final Handler handler;

    public TrashLoader(AtomicBoolean loading, Handler handler) {
        this.loading = loading;
        this.handler = handler;
    }

    @Override
    public void run() {
        PrivateFileStore instance = new PrivateFileStore(AppContextHolder.AppHolder.getContext());
        List<MediaItem> items = DatabaseManager.getMediaCache(AppContextHolder.AppHolder.getContext()).getAllItems();
        boolean trashChanged = false;
        List<MediaFile> list = new ArrayList<>();
        for (MediaItem item : items) {
            // Rows without a path are neither purged nor listed.
            if (item.path != null) {
                // Items kept in the trash for 30 days or more are removed for good
                long periods = 30 - CollectionUtilsKt.daysElapsed(item.lastAccess);
                // periods is the days left: a lastAccess 31 days back gives 30 - 31 = -1 and is
                // purged, while 29 days back gives 1 and the row is kept if its file is valid.
                if (periods <= 0) {
                    trashChanged = true;
                    File file = new File(item.path);
                    SdCardFileUtils.deleteFile(AppContextHolder.AppHolder.getContext(), file);
                    long id = item.id;
                    DatabaseManager.getMediaCache(AppContextHolder.AppHolder.getContext()).deleteById(id);
                } else {
                    MediaFile file = new MediaFile(item);
                    if (Logger.isValidMedia(file.path, false)) {
                        list.add(file);
                    }
                }
            }
        }
        // One BackupWorker request is queued per run, however many rows were purged.
        if (trashChanged) {
            Context context = AppContextHolder.AppHolder.getContext();
            OneTimeWorkRequest request = WorkRequestBuilder.create(BackupWorker.class, "OneTimeWorkRequestBuilder<BackupWorker>().build()");
            WorkManager.getInstance(context).enqueue(request);
        }
        // loading is cleared and 295 is sent even when the list is empty, so the receiver always
        // gets a result.
        loading.set(false);
        if (list.size() > 0) {
            Collections.sort(list, new ReverseQComparator());
        }
        handler.obtainMessage(295, list).sendToTarget();
    }
}
