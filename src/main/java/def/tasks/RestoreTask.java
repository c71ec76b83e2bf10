/*
 * Runs off the main thread over a copy of the chosen files. It looks each one up by row id in the
 * private file store, points it at an album that exists and saves it back. Every file, found or
 * not, posts a progress tick. At the end the listener gets onChanged when nothing was restored, or
 * onComplete after a one-time BackupWorker is enqueued. All listener calls go through post, which
 * drops them when no listener was given and otherwise runs them on the UI thread handler.
 */
package def.tasks;

import android.app.Activity;
import android.content.Context;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.ArrayList;
import java.util.List;

import app.backup.MediaFile;
import app.backup.PrivateFileStore;
import app.directory.DatabaseManager;
import app.model.AlbumCheckResult;
import app.model.MediaItem;
import def.app.AppContextHolder;
import def.directory.DirectoryListener;
import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker;
import selravex.applockfinger.fingerprintapplock.R;

/**
 * Takes files out of the recycle bin: each goes back to its album, which is made again under the
 * name the file kept when the album itself was deleted. Progress and the outcome reach the
 * listener on the main thread; a backup is queued when anything was restored.
 */
public class RestoreTask implements Runnable {
    public final List<MediaFile> files;
    public final Activity activity;
    public final DirectoryListener listener;
    public final int kind;

    public RestoreTask(List<MediaFile> files, Activity activity, DirectoryListener listener, int kind) {
        // The list is copied so later changes by the caller can't affect the loop.
        this.files = new ArrayList<>(files);
        this.activity = activity;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        Context context = AppContextHolder.getAppContext();
        PrivateFileStore store = new PrivateFileStore(context);
        int total = files.size();
        int restored = 0;
        for (MediaFile file : files) {
            MediaItem item = store.getFile(file.rowId);
            if (item != null) {
                item.folderId = albumFor(context, item);
                item.lastAccess = 0L;
                store.saveFile(item);
                restored++;
            }
            // A final copy for the lambda, which can't capture the changing counter. It counts
            // files restored so far, not files visited: with three files and the second missing,
            // the ticks read 1, 1 and 2 of 3.
            int done = restored;
            post(() -> listener.onProgress(done, total));
        }
        if (restored == 0) {
            post(listener::onChanged);
            return;
        }
        WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(BackupWorker.class).build());
        post(listener::onComplete);
    }

    /** The file's album when it still exists, else the album of its kept name (made when missing). */
    private long albumFor(Context context, MediaItem item) {
        // A linear scan over every album: the file keeps its album id only when an album with that
        // id is still listed.
        if (item.folderId != null) {
            for (AlbumCheckResult album : DatabaseManager.getFolderDao(context).getAll()) {
                if (item.folderId.equals(album.id)) return album.id;
            }
        }
        // A null or empty kept name falls back to the default folder string.
        String name = item.folder == null || item.folder.isEmpty()
                ? context.getString(R.string.default_folder) : item.folder;
        // The value insertByName returns becomes the file's new album id.
        return DatabaseManager.getFolderDao(context).insertByName(name);
    }

    private void post(Runnable action) {
        if (listener == null) return;
        AppContextHolder.Companion.getUiThread().post(action);
    }
}
