/*
 * Deletes the media row for each path it is given, one DAO call per path, on whatever thread runs
 * it, and then posts onDone to the main looper.
 */
package app.backup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import app.directory.DatabaseManager;
import def.app.AppContextHolder;

/** After vault files were deleted for good: their media rows go too, then onDone runs on the main thread. */
public class BackupRunnable implements Runnable {
    public final List paths;
    public final Runnable onDone;

    public BackupRunnable(List paths, Runnable onDone) {
        this.paths = paths;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        Context context = AppContextHolder.getAppContext();
        // Each entry is turned into text with String.valueOf, so a raw list of Strings or Files
        // both work, and a null entry becomes "null".
        for (Object path : paths) {
            DatabaseManager.getMediaDao(context).delete(String.valueOf(path));
        }
        if (onDone != null) {
            new Handler(Looper.getMainLooper()).post(onDone);
        }
    }
}
