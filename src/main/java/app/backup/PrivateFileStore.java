/*
 * Wraps the folder and media DAOs from DatabaseManager to store private folders and file records.
 * Folder writes normalise the id, store the folder, write the generated id back into the folder
 * object and raise the private_folders_changed setting. listFolders picks a DAO query from the
 * saved sort bits, and the file methods delegate straight to the media DAO.
 */
package app.backup;

import android.content.Context;

import app.model.MediaItem;
import app.model.AlbumCheckResult;
import app.base.AppHolder;
import app.directory.DatabaseManager;
import app.media2.PrivateFolderDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class PrivateFileStore {

    public static final Executor executor = Executors.newSingleThreadExecutor();

    static {
        new AtomicBoolean(false);
    }

    public PrivateFileStore(Context context) {
        context.getApplicationContext();
    }

    public boolean saveFolder(AlbumCheckResult folder) {
        Long fid = folder.id;
        // An id of -1 means unsaved, so it is cleared and the DAO assigns a new one; a negative
        // result counts as failure.
        if (fid != null && fid == -1L) {
            folder.id = null;
        }
        long id = DatabaseManager.getFolderDao(AppHolder.Companion.getContext()).insertFolder(folder);
        folder.id = id;
        DatabaseManager.getSettings(AppHolder.Companion.getContext()).setBoolean("private_folders_changed", true);
        return id >= 0;
    }

    public AlbumCheckResult createFolder() {
        return new AlbumCheckResult();
    }

    public AlbumCheckResult findFolder(String storedName) {
        return DatabaseManager.getFolderDao(AppHolder.Companion.getContext()).getFolderByName(storedName);
    }

    public List<AlbumCheckResult> listFolders() {
        int status = DatabaseManager.getSettings(AppHolder.getAppContext()).getFolderSortType();

        PrivateFolderDao folderDao = DatabaseManager.getFolderDao(AppHolder.Companion.getContext());
        new ArrayList();
        // Sort bits are checked in priority order: 16384 means random order; 1 or 32 sorts by
        // name; otherwise folders sort by date, and bit 1024 makes either sort descending. For
        // example, status 1025 (1 | 1024) gives names in descending order.
        if ((status & 16384) != 0) {
            return folderDao.getFoldersRandomOrder();
        }
        if ((status & 1) != 0 || (status & 32) != 0) {
            if ((status & 1024) != 0) {
                return folderDao.getFoldersByNameDescending();
            }
            return folderDao.getFoldersByNameAscending();
        }
        if ((status & 1024) != 0) {
            return folderDao.getFoldersByDateDescending();
        }
        return folderDao.getFoldersByDateAscending();
    }

    /**
     * Same steps as saveFolder, but it returns the raw id instead of a success flag.
     */
    public long insertFolder(AlbumCheckResult folder) {
        Long fid = folder.id;
        if (fid != null && fid == -1L) {
            folder.id = null;
        }
        long id = DatabaseManager.getFolderDao(AppHolder.Companion.getContext()).insertFolder(folder);
        folder.id = id;
        DatabaseManager.getSettings(AppHolder.Companion.getContext()).setBoolean("private_folders_changed", true);
        return id;
    }

    public MediaItem getFile(long rowId) {
        return DatabaseManager.getMediaDao(AppHolder.Companion.getContext()).getMediumById(rowId);
    }

    public boolean insertFiles(List<MediaItem> items) {
        // An empty list returns false without touching the DAO.
        if (items.isEmpty()) return false;
        DatabaseManager.getMediaDao(AppHolder.Companion.getContext()).insertAll(items);
        return true;
    }

    public boolean saveFile(MediaItem mediaItem) {
        // The result is always true; nothing from the DAO is checked.
        DatabaseManager.getMediaDao(AppHolder.Companion.getContext()).save(mediaItem);
        return true;
    }
}
