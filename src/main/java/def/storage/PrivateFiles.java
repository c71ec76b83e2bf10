/*
 * Static lookups: the vault directory's absolute path from AlbumHelper, and a video duration read
 * from the media rows matching a path, with 0 for a null or empty result.
 */
package def.storage;

import java.util.List;

import app.backup.AlbumHelper;
import app.directory.DatabaseManager;
import app.appcontext.AppContextHolder;
import app.model.MediaItem;

/** The vault's private folder, and what the media table keeps about a file (ViewHelper.getVideoDuration). */
public final class PrivateFiles {
    private PrivateFiles() {
    }

    /** The private folder's path. */
    public static String getPrivateDirName() {
        return AlbumHelper.getPrivateDir().getAbsolutePath();
    }

    /** The video length the media table stores for this path, 0 when it has none. */
    public static int getCachedDuration(String path) {
        List<MediaItem> items = DatabaseManager.getMediaCache(AppContextHolder.AppHolder.getContext()).findByPath(path);
        // When several rows share the path, only the first one's duration counts.
        return items == null || items.isEmpty() ? 0 : items.get(0).getVideoDuration();
    }
}
