/*
 * Builds the list of private folders and delivers it to a Handler in stages. run lists folders
 * from PrivateFileStore and turns them into BackupItems. It then queries each stored folder's
 * private media in that folder's own sort order and drops rows whose files fail
 * Logger.isValidMedia. It saves cover, count and sort label back to the folder store. Every
 * delivery goes through the local Publisher, whose call for the last position clears loading,
 * sends 293 and starts a FileDiffChecker comparison.
 */
package app.backup;

import android.os.Handler;
import android.util.LongSparseArray;
import android.util.Pair;

import cylalin.activity.CommonUtils;

import com.google.android.gms.common.util.CollectionUtils;

import app.analytics.LogUtil;
import app.appcontext.AppContextHolder;
import app.directory.DatabaseManager;
import app.filecheck.CheckConfig;
import app.filecheck.FileDiffChecker;
import app.log.Logger;
import app.media2.MediaCache;
import app.model.AlbumCheckResult;
import app.model.MediaItem;
import app.prefs.PrefsHelper;
import app.ui.helpers.ViewHelper;

import app.clean.FlowUtils;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AlbumLoader implements Runnable {

    /**
     * Receiver of messages 291 and 293; when null, run still loads and saves folder data but
     * publishes nothing.
     */
    public final Handler handler;
    /**
     * Shared flag, cleared on the final publish and only when handler is non-null.
     */
    public final AtomicBoolean loading;
    /**
     * When true, every publish sends the current list as 291; when false, 291 goes out only once,
     * with the finished list.
     */
    public final boolean incremental;

    public AlbumLoader(Handler handler, AtomicBoolean loading, boolean incremental) {
        this.handler = handler;
        this.loading = loading;
        this.incremental = incremental;
    }

    @Override
    public void run() {
        class Publisher {
            /**
             * results.second is the position just completed, or -1 for a preliminary or empty
             * list. A call is final only when it equals size minus one, so an empty list at -1 (0
             * minus 1) is final too and still clears loading and sends 293.
             */
            void publish(Pair<List<BackupItem>, Integer> results) {
                List<BackupItem> folders = results.first;
                int position = results.second;
                int index = -1;
               if (position == folders.size() - 1) {
                   // Move the type 4 item ahead
                   for (int i = 0; i < folders.size(); i++) {
                       if (folders.get(i).type == 4) {
                           index = i;
                           break;
                       }
                   }
                   // index > 0 leaves an item already at the front in place and does nothing when
                   // no item has type 4. The move happens only on the final call, after run's
                   // index-based pass over backupItems has read every position.
                   if (index > 0) {
                       BackupItem item = folders.remove(index);
                       folders.add(0, item);
                   }

                   if (handler != null) {
                       loading.set(false);
                       if (!incremental) {
                           handler.obtainMessage(291, folders).sendToTarget();
                       }
                       handler.obtainMessage(293).sendToTarget();

                       // compare system folder diff with current data
                       LogUtil.logDefault("compareDiffFile");
                       // Launched in CheckConfig's scope on the IO dispatcher combined with its
                       // exception handler, and given the same list object that was sent as 291.
                       FlowUtils.launch(CheckConfig.INSTANCE.getScope(), Dispatchers.getIO().plus(CheckConfig.INSTANCE.getExceptionHandler()), 0,
                               (scope, continuation) -> new FileDiffChecker(folders).compareDiffFile((kotlin.coroutines.Continuation<? super kotlin.Unit>) continuation), 2, null);
                   }
                }

                // Independent of the final check, so in incremental mode every call, including the
                // preliminary -1 one, records the list size in AlbumHelper.selectedCount and sends
                // 291.
                if (handler != null && incremental) {
                   AlbumHelper.selectedCount = folders.size();
                   handler.obtainMessage(291, folders).sendToTarget();
               }
            }
        }
        Publisher callback = new Publisher();
        final PrivateFileStore instance = new PrivateFileStore(AppContextHolder.getAppContext());
       // With no folders, the empty list is published as final and run returns; otherwise the
       // listing is passed to updateFolderList before any media is read.
       List<AlbumCheckResult> folders = instance.listFolders();
       if (CollectionUtils.isEmpty(folders)) {
           callback.publish(new Pair<>(new ArrayList<BackupItem>(), -1));
           return;
       } else {
           DatabaseManager.updateFolderList(AppContextHolder.getAppContext(), folders);
       }

        List<BackupItem> backupItems = new ArrayList<>(folders.size());
        for (int i = 0; i < folders.size(); i++) {
            AlbumCheckResult folder = folders.get(i);
            BackupItem item = new BackupItem(folder.id, folder.name);
            item.size = folder.lastModified; // total items
            item.note = folder.thumbnail;
            item.priority = folder.mediaCount; // how many
            backupItems.add(item);
        }
        // A preliminary list goes out only when the first folder already reports media; in
        // non-incremental mode this sends nothing, since -1 never matches the last index of a
        // non-empty list.
        if (folders.get(0).mediaCount > 0) {
            callback.publish(new Pair<List<BackupItem>, Integer>(backupItems, -1));
        }

        // Media is queried for folders in the folder store, so a listed folder with no stored
        // record later finds no entry and gets an empty cover and a zero count.
        List<AlbumCheckResult> latests = DatabaseManager.getFolderStore(AppContextHolder.AppHolder.getContext()).loadAll();
        LongSparseArray<List<MediaItem>> entries = new LongSparseArray<>();
        for (AlbumCheckResult item: latests) {
            Long id = item.id;
            String sortType = "private_" + id;
            long folderId = id;
            int typeBinary = DatabaseManager.getPrefs(AppContextHolder.getAppContext()).getInt(sortType);
            MediaCache cache = DatabaseManager.getMediaCache(AppContextHolder.AppHolder.getContext());
            // Selects rows of this folder only that have a path, a nonzero is_private and a
            // deleted_ts of 0.
            String query = CommonUtils.concatLong("SELECT * FROM media" +
                    "  WHERE full_path is not null" +
                    " AND is_private != 0" +
                    " AND deleted_ts = 0" +
                    " AND folder_id=", folderId);
            // Sort order from the folder's sort flags, 0x400 meaning descending
            String orderBy;
            // Flags are tested in a fixed priority and the first set bit wins. For example 0x402
            // has none of 0x4000, 1, 0x20 or 4, matches 2, and with 0x400 set gives ORDER BY
            // last_modified COLLATE NOCASE DESC; a value with no tested bit gets random order.
            if ((typeBinary & 0x4000) != 0) {
                orderBy = " ORDER BY random() COLLATE NOCASE";
            } else if ((typeBinary & 1) != 0) {
                orderBy = (typeBinary & 0x400) != 0 ? " ORDER BY filename COLLATE NOCASE DESC"
                        : " ORDER BY filename COLLATE NOCASE ASC";
            } else if ((typeBinary & 0x20) != 0) {
                orderBy = (typeBinary & 0x400) != 0 ? " ORDER BY full_path COLLATE NOCASE DESC"
                        : " ORDER BY full_path COLLATE NOCASE ASC";
            } else if ((typeBinary & 4) != 0) {
                orderBy = (typeBinary & 0x400) != 0 ? " ORDER BY size COLLATE NOCASE DESC"
                        : " ORDER BY size COLLATE NOCASE ASC";
            } else if ((typeBinary & 2) != 0) {
                orderBy = (typeBinary & 0x400) != 0 ? " ORDER BY last_modified COLLATE NOCASE DESC"
                        : " ORDER BY last_modified COLLATE NOCASE ASC";
            } else if ((typeBinary & 8) != 0) {
                orderBy = (typeBinary & 0x400) != 0 ? " ORDER BY date_taken COLLATE NOCASE DESC"
                        : " ORDER BY date_taken COLLATE NOCASE ASC";
            } else {
                orderBy = " ORDER BY random() COLLATE NOCASE";
            }
            List<MediaItem> files = cache.query(query + orderBy);
            entries.put(id, files);
        }

        final int order = DatabaseManager.getPrefs(AppContextHolder.getAppContext()).getSortOrder();
        for(AlbumCheckResult item: folders) {
            // Invalid rows that have an id are queued for deletion; invalid rows without an id are
            // only dropped.
            List<MediaItem> files = (ArrayList<MediaItem>) entries.get(item.id);
            List<MediaItem> validItems = new ArrayList<>();
            List<Long> deleting = new ArrayList<>();
            if (CollectionUtils.isEmpty(files)) {
                item.setCover("");
                item.mediaCount = 0;
            } else {
                for (MediaItem media: files) {
                    if (Logger.isValidMedia(media.path, false)) {
                        validItems.add(media);
                    } else if (media.id != null) {
                        deleting.add(media.id);
                    }
                }
                // The filtered list replaces the queried one in entries, so the final pass builds
                // files only from valid items; the cover is the first valid item in the folder's
                // sort order.
                if (!CollectionUtils.isEmpty(validItems)) {
                    entries.put(item.id, validItems);
                    item.setCover(validItems.get(0).path);
                    item.mediaCount = validItems.size();
                } else {
                    entries.put(item.id, validItems);
                    item.setCover("");
                    item.mediaCount = 0;
                }
                if (!deleting.isEmpty()) {
                    // Ids are deleted chunk by chunk, and private_medias_changed is set true after
                    // each chunk.
                    List<List<Long>> chunks = (List) ViewHelper.partitionList(deleting);
                    for (List<Long> chunk : chunks) {
                        DatabaseManager.getMediaCache(AppContextHolder.AppHolder.getContext()).deleteItems(chunk);
                        DatabaseManager.getPrefs(AppContextHolder.AppHolder.getContext()).putBoolean("private_medias_changed", true);
                    }
                }
            }

            long totalSize = 0L;
            // The sizes are summed only when the global order has bit 4, because only that label
            // uses the total.
            int sizeFlag = order & 4;
            if (sizeFlag != 0) {
                ArrayList<Long> sizes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(validItems, 10));
                for (MediaItem media : validItems) {
                    sizes.add(media.size);
                }
                totalSize = CollectionsKt.sumOfLong(sizes);
            }
            AppContextHolder.getAppContext();
            // Label shown for the folder under the current sort order
            String label = item.name;
            // Bit 1 keeps the name. Otherwise 0x20 gives an empty label and 4 the summed size. 2
            // or 8 give the modified or created time of the last valid item when isSortDescending
            // holds, or else of the first. Anything else gives 0, as does a time case with no
            // valid items.
            if ((order & 1) == 0) {
                if ((order & 0x20) != 0) {
                    label = "";
                } else if (sizeFlag != 0) {
                    label = String.valueOf(totalSize);
                } else if ((order & 2) != 0) {
                    MediaItem media = PrefsHelper.isSortDescending(order)
                            ? (MediaItem) CollectionsKt.lastOrNull(validItems) : (MediaItem) CollectionsKt.firstOrNull(validItems);
                    label = media == null ? "0" : Long.valueOf(media.modifiedTime).toString();
                } else if ((order & 8) != 0) {
                    MediaItem media = PrefsHelper.isSortDescending(order)
                            ? (MediaItem) CollectionsKt.lastOrNull(validItems) : (MediaItem) CollectionsKt.firstOrNull(validItems);
                    label = media == null ? "0" : Long.valueOf(media.createdTime).toString();
                } else {
                    label = "0";
                }
            }
            item.sortValue = label;
        }

        // Persists the cover, count and sortValue set above for each listed folder.
        DatabaseManager.getFolderStore(AppContextHolder.AppHolder.getContext()).saveAll(folders);

        // The loop below pairs backupItems with this new listing by position, so both listings
        // must yield the same folders in the same order.
        folders = instance.listFolders();
        DatabaseManager.updateFolderList(AppContextHolder.getAppContext(), folders);

        for (int i = 0; i < backupItems.size(); i++) {
            BackupItem backupItem = backupItems.get(i);
            AlbumCheckResult folder = folders.get(i);
            // timestamp takes the folder id and then serves as the key into entries.
            backupItem.timestamp = folder.id;
            backupItem.title = folder.name;
            backupItem.size = folder.lastModified;
            backupItem.note = folder.thumbnail;
            List<MediaItem> albumFiles = (ArrayList<MediaItem>) entries.get(backupItem.timestamp);
            ArrayList<MediaFile> files = new ArrayList<>();
            if (!CollectionUtils.isEmpty(albumFiles)) {
                for (MediaItem album: albumFiles) {
                    MediaFile file = new MediaFile(album);
                    files.add(file);
                    // videoCount holds the videos and photoCount the rest, and priority is their
                    // total.
                    if (album.isVideo()) {
                        backupItem.videoCount++;
                    } else {
                        backupItem.photoCount++;
                    }
                }
            }
            backupItem.files = files;
            // priority is overwritten with the valid file count, replacing the mediaCount it was
            // built with.
            backupItem.priority = files.size();
            // With three folders, positions 0 and 1 only update incremental listeners, and
            // position 2 is the final call.
            callback.publish(new Pair<>(backupItems, i));
        }
    }
}
