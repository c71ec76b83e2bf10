/*
 * Filters the media cache rows for folderId to those with a non-null path that pass
 * Logger.isValidMedia, wrapping each as a MediaFile and counting videos along the way.
 */
package app.backup;

import android.os.Handler;

import app.appcontext.AppContextHolder;
import app.callback.PendingCallback;
import app.directory.DatabaseManager;
import app.folderpicker.PrivateFileListFragment;
import app.log.Logger;
import app.model.MediaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads the files of one private folder, sends them as message 295, and posts the video and
 * photo counts to the fragment.
 */
public class FolderItemLoader implements Runnable {
    public final long folderId;
    public final AtomicBoolean loading;
    public final Handler handler;
    /**
     * Its target is read as a PrivateFileListFragment through PendingCallback; when null, only
     * message 295 is sent.
     */
    public final AlbumHelper.Marker callback;

    public FolderItemLoader(long folderId, AtomicBoolean loading, Handler handler, AlbumHelper.Marker callback) {
        this.folderId = folderId;
        this.loading = loading;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        final PrivateFileStore instance = new PrivateFileStore(AppContextHolder.AppHolder.getContext());
        long id = folderId;
        List<MediaItem> files = DatabaseManager.getMediaCache(AppContextHolder.AppHolder.getContext()).getItemsByFolder(id);

        final List<MediaFile> result = new ArrayList<>();
        // If the cache returns null, nothing is sent and loading stays set.
        if (files != null) {
            int videoCount = 0;
            for(MediaItem media: files) {
                if (media.path != null) {
                    MediaFile file = new MediaFile(media);
                    if (Logger.isValidMedia(file.path, false)) {
                        result.add(file);
                        if (media.isVideo()) videoCount++;
                    }
                }
            }

            // loading is cleared before 295 is sent, so a receiver checking it sees the load as
            // finished.
            loading.set(false);
            handler.obtainMessage(295, result).sendToTarget();
            if (callback != null) {
                final int videoCountLam = videoCount;
                AppContextHolder.AppHolder.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, 10 listed files with 3 videos give videoCount 3 and photoCount
                        // 7.
                        int photoCount = result.size() - videoCountLam;
                        PrivateFileListFragment fragment = (PrivateFileListFragment) ((PendingCallback) callback).target;
                        // Skipped when the fragment's view is no longer active, so a fragment torn
                        // down during the load is left untouched.
                        if (fragment.isViewActive()) {
                            BackupItem folder = fragment.folder;
                            folder.videoCount = videoCountLam;
                            folder.photoCount = photoCount;
                            fragment.refreshCounts();
                        }
                    }
                });
            }
        }
    }
}
