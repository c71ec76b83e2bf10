/*
 * Moves each file from its private path to the destination path held in its mimeType field. It
 * tries in turn a plain rename, a DocumentFile rename within the same folder, a stream copy on
 * Android O and later, and last a rename into a folder under the storage root. Destinations
 * reached are scanned into MediaStore, and restored files are saved to PrivateFileStore as visible
 * items, after which a BackupWorker is queued. On the main handler the listener hears progress, an
 * optional SD card prompt, and then either the restored files or onFinished(null).
 */
package app.backup;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import cylalin.activity.AppContext;
import cylalin.activity.CommonUtils;

import app.appcontext.AppContextHolder;
import app.directory.DatabaseManager;
import app.media.LogFileUtils;
import app.media.MediaScanHelper;
import app.media.SdCardFileUtils;
import app.model.MediaItem;
import app.version.AndroidVersion;
import app.workbuilder.WorkRequestBuilder;

import androidx.documentfile.provider.DocumentFile;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaRestorer implements Runnable {

    /**
     * Cast to FileListPresenter.RestoreCallback at every use, and always called through the app
     * handler or directly from run.
     */
    public final FileListPresenter.ExtendedView listener;
    /**
     * Files found in this list count as failed without any move attempt; membership uses MediaFile
     * equality.
     */
    public final List<MediaFile> skipped;
    public final List<MediaFile> items;
    /**
     * Gates only the onNameReady prompt.
     */
    public final boolean notifyUser;

    public MediaRestorer(List<MediaFile> items, List<MediaFile> skipped, FileListPresenter.ExtendedView listener, boolean notifyUser) {
        this.items = items;
        this.skipped = skipped;
        this.listener = listener;
        this.notifyUser = notifyUser;
    }

    @Override
    public void run() {
        // A copy, so removing failures later leaves the caller's items list as it was.
        final List<MediaFile> files = new ArrayList<>(items);
        final int total = files.size();
        // A one-element array lets posted Runnables share a counter, while current keeps the value
        // at post time; with total 4 the posts report 1/4, 2/4 and so on. Only plain renames
        // advance it.
        final int[] progress = {0};
        final List<MediaFile> failedFiles = new ArrayList<>(0);
        final Map<MediaFile, String> fallbackPaths = new HashMap<>();
        boolean permissionNeeded = false;
        String sdCardPath = null;

        final List<String> paths = new ArrayList<>();
        // Each source folder in the batch is merged into the set read from prefs and written back
        // as ever_shown_folders before any file moves, whether or not its restore succeeds.
        Set<String> sources = new HashSet<>();
        for (MediaFile info : files) sources.add(info.source);
        Set<String> prevSet = (HashSet<String>) DatabaseManager.getPrefs(AppContextHolder.getAppContext()).getStringSet();
        prevSet.addAll(sources);
        DatabaseManager.getPrefs(AppContextHolder.getAppContext()).putStringSet("ever_shown_folders", prevSet);

        for (MediaFile info : files) {
            if (skipped != null && skipped.contains(info)) {
                failedFiles.add(info);
                continue;
            }
            if (info.mimeType == null || info.path == null) {
                failedFiles.add(info);
                continue;
            }
            File src = new File(info.path);
            // mimeType holds the destination path here and in every later step.
            File dst = new File(info.mimeType);

            final File dir = dst.getParentFile();
            // First attempt: make sure the destination folder exists and rename directly; success
            // counts toward progress and skips every other strategy.
            if (dir != null && (dir.exists() || dir.mkdirs())) {
                dst = new File(info.mimeType);
                if (src.renameTo(dst)) {
                    paths.add(dst.getAbsolutePath());
                    final int current = ++progress[0];
                    AppContextHolder.AppHolder.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ((FileListPresenter.RestoreCallback) listener).presenter.view.onProgress(current, total);
                        }
                    });
                    continue;
                }
            }

            // After a failed plain rename, dst still points at the mimeType path, and whether its
            // parent matches the source's picks the next strategy.
            String dstPath = dst.getParent();
            boolean copied = false;
            if (TextUtils.equals(src.getParent(), dstPath)) { // try to rename if it is in same folder
                String name = dst.getName();

                // The same-folder rename goes through a DocumentFile, and a SecurityException
                // counts as a failed rename.
                DocumentFile f = SdCardFileUtils.getDocumentFile(AppContextHolder.AppHolder.getContext(), src, false, false);
                boolean renamed = false;
                if (f != null) {
                    try {
                        renamed = f.renameTo(name);
                    } catch (SecurityException ignored) {

                    }
                }
                copied = renamed;
                if (copied) {
                    paths.add(dst.getAbsolutePath());

                    String rsPath = info.path;
                    // After a successful rename, a same-named file under the private dir's .sd
                    // folder is deleted.
                    File rsFile = new File(AlbumHelper.getPrivateDir(), ".sd");
                    final File rsFile2 = new File(rsFile, new File(rsPath).getName());
                    if (rsFile2.exists()) rsFile2.delete();
                    continue;
                } else {
                    // Marks that a prompt is needed and remembers this destination, so only the
                    // last such path reaches onNameReady; the file still goes on to the
                    // storage-root fallback.
                    permissionNeeded = true;
                    sdCardPath = info.mimeType;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && src.exists()) {
                final Context context = AppContextHolder.AppHolder.getContext();
                final String fileSrc = info.path;
                final String destPath = info.mimeType;
                final String fileName = info.name;
                // The MIME type comes from the first non-empty extension among source path,
                // destination path and name. A video falls back to video/mp4 and any other kind to
                // image/jpeg, which is also used when MimeTypeMap doesn't know the extension.
                String mimeType = info.kind == MediaItem.TYPE_VIDEOS ? "video/mp4" : "image/jpeg";
                String ext = LogFileUtils.getFileExtension(fileSrc);
                if (TextUtils.isEmpty(ext)) ext = LogFileUtils.getFileExtension(destPath);
                if (TextUtils.isEmpty(ext)) ext = LogFileUtils.getFileExtension(fileName);
                if (!TextUtils.isEmpty(ext)) {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                    if (mimeType == null || mimeType.equals(""))
                        mimeType = info.kind == MediaItem.TYPE_VIDEOS ? "video/mp4" : "image/jpeg";
                }

                InputStream is = null;
                OutputStream os = null;
                try {
                    is = new FileInputStream(src);
                    // Below Android R the file is created through the parent's DocumentFile, and
                    // only when no child of that name exists; otherwise os stays null and nothing
                    // is copied. From R on a plain FileOutputStream is used.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        DocumentFile document = SdCardFileUtils.getDocumentFile(context, dst.getParentFile(), false, false);
                        if (document != null && SdCardFileUtils.findChild(document, dst.getName()) == null) {
                            DocumentFile file = document.createFile(mimeType, dst.getName());
                            os = file != null ? context.getContentResolver().openOutputStream(file.getUri()) : null;
                        }
                    } else {
                        os = new FileOutputStream(dst);
                    }

                    // copied turns true only after the whole stream is written; any exception
                    // leaves it false, and both streams are closed in finally either way.
                    if (os != null) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                        copied = true;
                    }
                } catch (Exception ignored) {
                } finally {
                    if (is != null) try {
                        is.close();
                    } catch (IOException ignored2) {
                    }
                    if (os != null) try {
                        os.close();
                    } catch (IOException ignored2) {
                    }
                }
                if (copied) {
                    MediaScannerConnection.scanFile(context, new String[]{dst.getPath()}, null, null);
                }
                // The source is deleted only when the copy finished and the destination exists;
                // otherwise the file drops to the storage-root fallback.
                if (copied && dst.exists()) {
                    src.delete();

                    paths.add(dst.getAbsolutePath());

                    continue;
                }
            }

            // Fall back to a folder under the storage root
            if (info.name != null) {
                // With scoped storage the folder name derived from the parent of the mimeType path
                // is recreated under the storage root; otherwise videos go to Video and everything
                // else to Photo under that root.
                if (AndroidVersion.isScopedStorageEnabled()) {
                    String relativePath = AppContext.getParentPath(info.mimeType);
                    relativePath = AppContext.toFolderName(relativePath);
                    String parentPath = CommonUtils.appendAll(new StringBuilder().append(LogFileUtils.getStorageRoot()), File.separator, relativePath);
                    File file = new File(parentPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    dst = new File(file.getAbsolutePath(), info.name);
                } else {
                    int kind = info.kind;
                    String pathAlbum = "/Photo";
                    if (kind == MediaItem.TYPE_VIDEOS) pathAlbum = "/Video";
                    pathAlbum = LogFileUtils.getStorageRoot() + pathAlbum;
                    File file = new File(pathAlbum);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    dst = new File(file.getAbsolutePath(), info.name);
                }
            }
            // A file without a name skips the fallback and fails. The fallback location is
            // remembered so the saved record points where the file actually went.
            if (info.name != null && src.renameTo(dst)) {
                paths.add(dst.getAbsolutePath());
                fallbackPaths.put(info, dst.getAbsolutePath());
            } else {
                failedFiles.add(info);
            }
        }
        // try to add files to MediaStore
        MediaScanHelper.scanMediaFiles(AppContextHolder.getAppContext(), paths);
        // The prompt fires only when something failed, some same-folder rename needed it, and
        // notifyUser is set.
        if (failedFiles.size() > 0 && permissionNeeded && notifyUser) {
            ((FileListPresenter.RestoreCallback) listener).onNameReady(sdCardPath);
        }
        // With at least one success, failures are removed and the rest saved; 5 items with 2
        // failures save and report 3. When every file fails, including an empty list where 0 < 0
        // is false, onFinished(null) is posted instead.
        if (failedFiles.size() < files.size()) {
            // Ok, at least we successfully recover some
            files.removeAll(failedFiles);
            PrivateFileStore instance = new PrivateFileStore(AppContextHolder.AppHolder.getContext());
            for (MediaFile file : files) {
                // A -1 in rowId, groupId or rotation is stored as null.
                Long rowId = file.rowId == -1 ? null : file.rowId;
                MediaItem item = new MediaItem(
                        rowId,
                        file.name,
                        file.folder,
                        file.path,
                        file.source,
                        file.modifiedTime,
                        file.createdTime,
                        file.sizeBytes,
                        file.kind,
                        Integer.parseInt(String.valueOf(file.duration)), // Int
                        file.locked,
                        file.lastAccess,
                        file.encrypted,
                        file.mimeType,
                        file.groupId == -1 ? null : file.groupId, // Long
                        file.rotation == -1 ? null : file.rotation // Int
                );
                // The saved path is the fallback destination when one was used, else the mimeType
                // path; hidden is set false on every restored record.
                item.setFilePath(fallbackPaths.containsKey(file) ? fallbackPaths.get(file) : file.mimeType);
                item.hidden = false;
                instance.saveFile(item);
            }
            if (listener != null) {
                AppContextHolder.AppHolder.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ((FileListPresenter.RestoreCallback) listener).onFilesReady(files);
                    }
                });
            }
            Context context = AppContextHolder.AppHolder.getContext();
            // Queued only when some file was restored.
            OneTimeWorkRequest request = WorkRequestBuilder.create(BackupWorker.class, "OneTimeWorkRequestBuilder<BackupWorker>().build()");
            WorkManager.getInstance(context).enqueue(request);
        } else {
            if (listener != null) {
                AppContextHolder.AppHolder.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ((FileListPresenter.RestoreCallback) listener).onFinished(null);
                    }
                });
            }
        }
    }
}
