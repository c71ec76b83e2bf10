/*
 * Reassigns a batch of stored media records to another folder, or back to the folder each came
 * from, then schedules background backup work. The constructor captures the list, the target
 * folder id and name, and the listener. run looks up each entry's record by row id through
 * PrivateFileStore, updates it, saves it, and posts a progress task to the main executor after
 * every entry. The listener then gets one of two completion tasks, and a BackupWorker request is
 * enqueued with WorkManager only when at least one record was updated.
 */
package app.backup;

import app.model.MediaItem;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import kotlin.jvm.internal.Intrinsics;
import app.base.AppHolder;
import def.directory.DirectoryListener;
import app.dialog.IndexedCallbackTask;
import app.dialog.IndexedActionTask;
import app.dialog.IndexedProgressTask;

import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker;

import java.util.ArrayList;

public final class BackupTask2 implements Runnable {
    public final ArrayList items;
    public final long folderId;
    public final String folderName;
    public final DirectoryListener callback;

    public BackupTask2(ArrayList items, long folderId, String folderName, DirectoryListener directoryListener) {
        this.items = items;
        this.folderId = folderId;
        this.folderName = folderName;
        this.callback = directoryListener;
    }

    @Override
    public final void run() {
        ArrayList files = this.items;
        long targetFolderId = this.folderId;
        String targetFolderName = this.folderName;
        DirectoryListener viewCallback = this.callback;
        PrivateFileStore fileStore = new PrivateFileStore(AppHolder.Companion.getContext());
        // The total is the list size, but the counter only grows for entries whose record exists,
        // so the last progress report can stop short of the total.
        int moveTotal = files.size();
        int movedSoFar = 0;
        for (int i = 0; i < files.size(); i++) {
            MediaFile mediaFile = (MediaFile) files.get(i);
            MediaItem mediaItem = fileStore.getFile(mediaFile.rowId);
            if (mediaItem != null) {
                movedSoFar++;
                // A positive id moves the record into that folder and clears lastAccess; an id of
                // zero or below keeps its folder id, restores the folder name carried by the
                // MediaFile and stamps the current time.
                if (targetFolderId > 0) {
                    mediaItem.folderId = targetFolderId;
                    mediaItem.setFolderName(targetFolderName);
                    mediaItem.lastAccess = 0L;
                } else {
                    mediaItem.setFolderName(mediaFile.folder);
                    mediaItem.lastAccess = System.currentTimeMillis();
                }
                fileStore.saveFile(mediaItem);
            }
            AppHolder.Companion.getMainExecutor().execute(new IndexedProgressTask(viewCallback, movedSoFar, moveTotal, 1));
        }
        // Nothing was updated, so the listener gets the code-11 task and no backup work is queued.
        if (movedSoFar == 0) {
            AppHolder.Companion.getMainExecutor().execute(new IndexedCallbackTask(viewCallback, 11));
            return;
        }
        AppHolder.Companion.getMainExecutor().execute(new IndexedActionTask(viewCallback, 14));
        OneTimeWorkRequest build = new OneTimeWorkRequest.Builder(BackupWorker.class).build();
        Intrinsics.checkNotNullExpressionValue(build, "OneTimeWorkRequestBuilder<BackupWorker>().build()");
        WorkManager.getInstance(AppHolder.Companion.getContext()).enqueue(build);
    }
}
