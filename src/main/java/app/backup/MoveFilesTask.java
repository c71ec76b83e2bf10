/*
 * Moves media files, grouped by folder name, into the app's private directory, records each one as
 * hidden in the database, and reports progress and the outcome to a NamesCallback through the main
 * executor. run works in two passes. The first pass filters folders and files into validItems and
 * sets the batch size. The second moves each file with a plain rename, falling back to a
 * document-provider rename or to a copy and delete. The handledPaths set is shared state: paths in
 * it are skipped, and each moved source path is added to it. Items that moved are handed to a
 * BackupTask started on a BackupThread.
 */
package app.backup;

import android.content.Context;
import android.os.Build;

import cylalin.activity.KAA;

import app.analytics.LogUtil;
import app.model.MediaItem;
import androidx.documentfile.provider.DocumentFile;
import kotlin.jvm.internal.Intrinsics;
import app.base.AppHolder;
import app.util.Logger;
import app.media.AppContextHolder;
import app.media.SdCardFileUtils;
import app.media.MediaScanHelper;
import app.settings.AppPreferences;
import app.task.BackupThread;
import app.directory.DatabaseManager;
import def.settings.DialogHost;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import selravex.applockfinger.fingerprintapplock.R;

public class MoveFilesTask implements Runnable {
    public final Map filesByFolder;
    public final boolean reportFailedPath;
    public final FileListPresenter.NamesCallback callback;
    public final Set handledPaths;

    public MoveFilesTask(
            Map filesByFolder,
            Set handledPaths,
            boolean reportFailedPath,
            FileListPresenter.NamesCallback namesCallback) {
        this.filesByFolder = filesByFolder;
        this.handledPaths = handledPaths;
        this.reportFailedPath = reportFailedPath;
        this.callback = namesCallback;
    }

    @Override
    public void run() {
        PrivateFileStore fileStore = new PrivateFileStore(AppHolder.Companion.getContext());
        Map folderItems = this.filesByFolder;
        Set paths = this.handledPaths;
        boolean reportFailed = this.reportFailedPath;
        FileListPresenter.NamesCallback namesCallback = this.callback;

        LogUtil.log("addPrivateVideoInternal2");
        int count = 0;
        ArrayList failedItems = new ArrayList(0);
        ArrayList<String> undeletedPaths = new ArrayList<>(0);
        // The progress counter starts at the number of paths already handled, so with three
        // handled paths the first move here reports 4 against count.
        int size = paths == null ? 0 : paths.size();

        HashMap validItems = new HashMap();
        // First pass: folders whose getFolderId is below zero are dropped, as are files already
        // handled or no longer on disk; count becomes the number of files left.
        for (String folderName : (Set<String>) folderItems.keySet()) {
            if (DatabaseManager.getFolderDao(AppHolder.Companion.getContext()).getFolderId(folderName) >= 0) {
                ArrayList existingItems = new ArrayList();
                for (MediaItem mediaItem : (List<MediaItem>) folderItems.get(folderName)) {
                    if ((paths == null || !paths.contains(mediaItem.path)) && Logger.fileExists(mediaItem.path, false)) {
                        existingItems.add(mediaItem);
                    }
                }
                // Folders whose files were all filtered out never enter validItems, so the second
                // pass skips them.
                if (!existingItems.isEmpty()) {
                    count += existingItems.size();
                    validItems.put(folderName, existingItems);
                }
            }
        }
        // A null set meant nothing to skip; a fresh set lets the moves below record their sources,
        // and it is the set the final result receives.
        if (paths == null) {
            paths = new HashSet();
        }

        ArrayList<String> movedPaths = new ArrayList<>();

        boolean renameFailed = false;
        boolean cantWrite = false;
        String failedPath = null;
        for (String folder : (Set<String>) validItems.keySet()) {
            // Second pass: the folder id is read again, and every item is pointed at that folder
            // before its file moves.
            long folderId = DatabaseManager.getFolderDao(AppHolder.Companion.getContext()).getFolderId(folder);
            for (MediaItem item : (List<MediaItem>) validItems.get(folder)) {
                // The current path becomes the original path; the new path lies in the private directory
                item.folderId = folderId;
                item.setFolderName(folder);

                String originalPath = item.path;
                Intrinsics.checkNotNullParameter(originalPath, "<set-?>");
                item.originalPath = originalPath;
                File privateDir = AlbumHelper.getPrivateDir();
                File targetFilePath = new File(privateDir, Logger.getPrivateFileName(originalPath));
                item.setPath(targetFilePath.getAbsolutePath());

                File srcFile = new File(item.originalPath);
                File dstFile = new File(item.path);

                try {
                    // A plain rename is tried first; when it succeeds, nothing needs copying or
                    // deleting.
                    boolean renamed = srcFile.renameTo(dstFile);
                    if (renamed) {
                        size++;
                        AppHolder.Companion.getMainExecutor().execute(new ItemCopiedNotifier(namesCallback, size, count));
                        item.hidden = true;
                        fileStore.saveFile(item);
                        paths.add(srcFile.getAbsolutePath());
                        movedPaths.add(item.originalPath);
                    } else if (!srcFile.exists()) {
                        failedItems.add(item);
                    } else {
                        int sdkInt = Build.VERSION.SDK_INT;
                        // Below API 26, files outside /data/ are renamed through the storage
                        // document provider instead, and the item's path becomes the renamed
                        // sibling in the source's own folder rather than the private directory.
                        if (sdkInt < 26 && !item.originalPath.toLowerCase(Locale.ENGLISH).startsWith("/data/")) {
                            // Rename the file inside its own folder
                            item.setPath(new File(srcFile.getParent(), dstFile.getName()).getAbsolutePath());
                            item.hidden = true;
                            DocumentFile documentFile = SdCardFileUtils.getDocumentFile(AppHolder.Companion.getContext(), srcFile, false, false);
                            boolean documentRenamed = false;
                            if (documentFile != null) {
                                try {
                                    documentRenamed = documentFile.renameTo(dstFile.getName());
                                } catch (SecurityException unused) {
                                    // Permission issue; leave status as false
                                }
                            }
                            if (documentRenamed) {
                                fileStore.saveFile(item);
                                size++;
                                AppHolder.Companion.getMainExecutor().execute(new ItemDeletedNotifier(namesCallback, size, count));
                                paths.add(srcFile.getAbsolutePath());
                                AlbumHelper.onFileMoved(item.path, item.originalPath);
                                movedPaths.add(item.originalPath);
                            } else {
                                // Only a failed document rename sets renameFailed and remembers
                                // its path, which can be reported once after the loop.
                                failedItems.add(item);
                                renameFailed = true;
                                failedPath = item.originalPath;
                            }
                        } else if (Logger.copyFile(srcFile, dstFile)) {
                            // Copied into the private directory; now remove the source
                            boolean deleted = srcFile.delete();
                            // When the source survives deletion, API 26 and up outside /data/
                            // retries through SdCardFileUtils and lists the path for the callback
                            // if that fails too; otherwise the batch gets the cant-write message.
                            // Either way the copy counts as moved.
                            if (!deleted && srcFile.exists()) {
                                if (sdkInt >= 26 && !item.originalPath.toLowerCase(Locale.ENGLISH).startsWith("/data/")) {
                                    if (!SdCardFileUtils.deleteFile(AppHolder.Companion.getContext(), srcFile)) {
                                        undeletedPaths.add(item.originalPath);
                                    }
                                } else {
                                    cantWrite = true;
                                }
                            }
                            paths.add(srcFile.getAbsolutePath());
                            item.hidden = true;
                            fileStore.saveFile(item);
                            size++;
                            AppHolder.Companion.getMainExecutor().execute(new ItemMovedNotifier(namesCallback, size, count));
                            movedPaths.add(item.originalPath);
                        } else {
                            failedItems.add(item);
                        }
                    }
                } catch (Exception e) {
                    // Any exception during one item is logged, that item counts as failed, and the
                    // loop moves on.
                    KAA.i(e, e);
                    failedItems.add(item);
                }
            }
        }

        // The original paths of moved files are rescanned so the media index reflects that they
        // are gone.
        MediaScanHelper.scanMediaFiles(AppHolder.getAppContext(), movedPaths);
        // Only the last failed document rename is reported, and only when the caller asked for it.
        if (renameFailed && reportFailed) {
            namesCallback.onNameReady(failedPath);
        }
        // When failures are at least equal to count, the task ends with the storage-full message
        // and no backup; an empty batch also takes this path, since count 0 with no failures gives
        // 0 >= 0.
        if (failedItems.size() >= count) {
            if (namesCallback != null) {
                String string = AppHolder.Companion.getContext().getString(R.string.lock_storage_full);
                AppHolder.Companion.getMainExecutor().execute(new ErrorNotifier(namesCallback, string));
                return;
            }
            return;
        }

        // Reaching here means at least one item moved, so the private reminder flag is cleared and
        // the prevent tips are switched on.
        AppPreferences preferences = AppContextHolder.scope;
        if (preferences != null) {
            preferences.putBoolean("has_set_private_reminder", false);
        }
        Context context = AppHolder.Companion.getContext();
        DialogHost hostSingleton = new DialogHost(context);
        if (!hostSingleton.isCanShowPreventTips()) {
            new DialogHost(context).setBoolean("is_can_show_prevent_tips", true);
        }
        if (namesCallback != null) {
            // Sources that could not be deleted are reported before the final result.
            if (!undeletedPaths.isEmpty()) {
                namesCallback.onNamesReady(undeletedPaths);
            }
            // The message stays null unless cantWrite was set.
            StringBuilder sbFailureMsg = new StringBuilder();
            if (cantWrite) {
                if (sbFailureMsg.length() > 0) {
                    sbFailureMsg.append("\n\n");
                }
                sbFailureMsg.append(AppHolder.Companion.getContext().getString(R.string.delete_failed_cant_write));
            }
            int failedCount = failedItems.size();
            // The result carries the shared path set, the counter (which includes previously
            // handled paths) and the number of failed items.
            AppHolder.Companion.getMainExecutor().execute(new ProgressFinishedNotifier(namesCallback, paths, size, failedCount, sbFailureMsg.length() > 0 ? sbFailureMsg.toString() : null, cantWrite));
        }

        // Moved items are all valid items minus the failed ones, matched by equality in removeAll,
        // and they are backed up on a separate thread.
        ArrayList movedItems = new ArrayList();
        Iterator iterator = validItems.values().iterator();
        while (iterator.hasNext()) {
            movedItems.addAll((List) iterator.next());
        }
        movedItems.removeAll(failedItems);

        DatabaseBackup databaseBackup = DatabaseBackup.INSTANCE;
        BackupTask backupTask = new BackupTask(movedItems);
        new BackupThread(backupTask).start();
    }
}
