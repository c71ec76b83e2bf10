/*
 * Keeps one process-wide instance behind getInstance, built lazily with double-checked locking on
 * the class object, and lets destroyInstance close and clear it under the same lock. Callers reach
 * the tables through the four abstract DAO getters, which Room implements; loadAll and
 * updateVideoDuration only forward to two of them.
 */
package gallery.hidepictures.photovault.lockgallery.ss.databases;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.media2.DateTakenDao;
import app.media2.DirectoryDao;
import app.media2.MediaCache;
import app.media2.PrivateFolderDao;
import app.model.AlbumCheckResult;

import java.util.List;

/**
 * The vault's Room database (version 1). No annotation processor runs: Room loads the app's own
 * GalleryDatabase_Impl, which holds the schema and its identity hash. The screens read it on the
 * main thread too (the media picker's title, the folder names), so main-thread queries are allowed.
 */
public abstract class GalleryDatabase extends RoomDatabase {
    /**
     * The file name Room opens in the app's databases directory; a different name would open a
     * new, empty database.
     */
    public static final String DB_NAME = "gallery.db";

    /**
     * volatile is what makes the unlocked first check in getInstance see a fully built database
     * from another thread.
     */
    private static volatile GalleryDatabase instance;

    public abstract DirectoryDao getDirectoryDao();

    public abstract MediaCache getMediaDao();

    /** Named for widgets, but it works on date_takens. */
    public abstract DateTakenDao getWidgetDao();

    /** Named for favorites, but it works on private_folders. */
    public abstract PrivateFolderDao getFavoriteDao();

    /** The albums (private_folders). */
    public List<AlbumCheckResult> loadAll() {
        // Forwards to the DAO that getFavoriteDao returns.
        return getFavoriteDao().getAll();
    }

    public void updateVideoDuration(String path, int duration) {
        // Forwards unchanged; the path is the row's key for the media DAO's update.
        getMediaDao().updateVideoDuration(path, duration);
    }

    public static GalleryDatabase getInstance(Context context) {
        // The first check skips the lock once an instance exists; the second, inside the lock,
        // stops two threads that both saw null from building two databases.
        if (instance == null) {
            synchronized (GalleryDatabase.class) {
                if (instance == null) {
                    // The application context is used so the shared instance never holds on to an
                    // activity passed in by a caller.
                    instance = Room.databaseBuilder(context.getApplicationContext(), GalleryDatabase.class, DB_NAME)
                            .allowMainThreadQueries().build();
                }
            }
        }
        return instance;
    }

    /** Closes and forgets the shared instance (the next getInstance opens the file again). */
    public static void destroyInstance() {
        // Same lock as getInstance, so closing cannot interleave with a build in progress; calling
        // it with no instance does nothing.
        synchronized (GalleryDatabase.class) {
            if (instance != null) {
                instance.close();
                instance = null;
            }
        }
    }
}
