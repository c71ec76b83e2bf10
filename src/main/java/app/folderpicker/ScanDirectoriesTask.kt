/*
 * Refreshes the folder picker's directory list on the calling thread and hands each result to the
 * fragment through runnables posted with runOnUiThread. It keeps the cached directories whose
 * state is 1 and rescans each one with a new FolderScanner. Entries whose scan result differs are
 * updated, and entries that come back empty are dropped. It then scans the folders the scanner
 * reports that are not yet in the list, and inserts those that have media into the database. Next
 * it removes entries whose paths are missing, plus the recycle bin when it holds no deleted media,
 * and writes several config values. The same mediaDirectories list goes to the posted runnables
 * and to each MediaLoadTask while this task keeps adding to it and removing from it.
 */
package app.folderpicker

import cylalin.appcompat.widget.MultiTaskRunnable
import app.analytics.LogUtil
import app.directory.DatabaseManager
import app.dispatch.MultiActionRunnable
import app.dispatch.ViewActionRunnable
import com.google.gson.Gson
import app.lockscreen.ActionRunnable
import app.settings.MediaTypes
import app.backup.PrivateFileStore
import def.toast.StorageUtils
import def.model.Directory
import def.covers.UpdateCoversRunnable
import app.scanner.ListTypeToken
import app.scanner.FolderScanner
import app.scanner.AlbumCover

/**
 * The fragment supplies the context, the config access and the shared flags and fields that this
 * task reads and writes; directoryList itself is never added to or removed from here.
 */
class ScanDirectoriesTask(
    private val fragment: FolderPickerFragment,
    private val directoryList: ArrayList<Directory>
) : () -> Unit {
    override operator fun invoke() {
        LogUtil.log("FolderPickerFragment-getCachedDirectories： " + directoryList.size)
        // ArrayList.clone gives a shallow copy, so the filtering below removes entries from the
        // copy and not from directoryList.
        val directories = directoryList.clone() as ArrayList<Directory>

        val tempDirs = ArrayList<Directory>()

        // Keeps only directories whose state is exactly 1; states [1, 0, 2] leave only the first.
        // Rejects are collected first and removed with removeAll, so the list is not changed while
        // it is being iterated.
        for (tempDir in directories) {
            val found = tempDir.state == 1
            if (!found) {
                tempDirs.add(tempDir)
            }
        }
        directories.removeAll(tempDirs)


        // isUpdating is reset here and then polled before each folder, so anything that sets it
        // true while this task runs stops the task.
        fragment.loadRequested = false
        fragment.isUpdating = false
        val mediaDirectories =
            DatabaseManager.getMediaDirectories(fragment.ctx, directories)
        var isEmpty = mediaDirectories.isEmpty()
        fragment.getActivity()?.apply {
            runOnUiThread(MultiActionRunnable(mediaDirectories, fragment, 14))
        }
        // allDirectories is copied now, before empty folders are dropped or new ones are added, so
        // the checks near the end that read it see this earlier snapshot.
        fragment.allDirectories = mediaDirectories.clone() as java.util.ArrayList<Directory>
        // 让上一次的扫描可以中断
        fragment.configHelper?.mayInterruptScan = true

        // The interrupt flag has to be set on the old scanner before this reference is replaced,
        // because after this line the fragment can no longer reach the old instance.
        fragment.configHelper = FolderScanner(fragment.ctx.applicationContext)
        val dbManager = DatabaseManager.getConfig(fragment.ctx)
        // Gson returns null for an empty string, and the Elvis fallback turns that into an empty
        // list, so albumCoversHash is never null.
        val albumCoversJson = dbManager.getString("album_covers", "")!!
        val gsonType = ListTypeToken().type
        val parsedCoversList = Gson().fromJson<ArrayList<AlbumCover>>(albumCoversJson, gsonType)
        val albumCoversHash = parsedCoversList ?: ArrayList(1)
        // Depends only on bit 4 of the global filter flags, so it is read once and used for every
        // folder in both passes.
        val fastMediaOnly =
            (DatabaseManager.getConfig(fragment.ctx).getFilterFlags() and 4) != 0

        // One list is passed to every getFilesFrom call in both passes, so whatever the scanner
        // keeps in it is shared across folders.
        val checkedFileCache = ArrayList<Directory>()

        val directoryNotFound = ArrayList<String>()

        fragment.configHelper!!.isScanning = true
        // Any exception in this first pass is swallowed and ends the pass at that point, skipping
        // the not-found cleanup; the new-folder pass below still runs.
        try {
            for (cache in mediaDirectories) {//遍历文件夹缓存集合
                LogUtil.logShort("---------------------- " + cache.path + " --------------------")
                // 扫描被取消或页面已关闭时直接结束
                if (fragment.isUpdating) {
                    // This return, like the one inside the inline apply below, leaves invoke
                    // itself, so new-folder discovery and every later config write are skipped.
                    return
                }
                fragment.getActivity()?.apply {
                    if (isDestroyed || isFinishing) {
                        return
                    }
                }
                val dbPath: String = cache.path
                val hiddenDirs = DatabaseManager.getConfig(fragment.ctx).getFolderFilter(dbPath)
                val showAllMedia = DatabaseManager.getConfig(fragment.ctx).getFolderMode(dbPath)
                // Each flag is on if the global filter flags have its bit set or if any of three
                // per-folder bits is set. With global flags 0, folder filter 0 and folder mode
                // 0x84, fastMode is true because 0x84 and 4 is 4, while showHidden stays false
                // because filter bit 2 and mode bits 2 and 0x40 are all clear.
                var fastMode = (DatabaseManager.getConfig(fragment.ctx).getFilterFlags() and 8) != 0
                if (!fastMode) {
                    fastMode = fastMode or ((hiddenDirs and 8) != 0)
                    fastMode = fastMode or ((showAllMedia and 4) != 0)
                    fastMode = fastMode or ((showAllMedia and 0x80) != 0)
                }
                var showHidden: Boolean = (DatabaseManager.getConfig(fragment.ctx).getFilterFlags() and 2) != 0
                if (!showHidden) {
                    showHidden = showHidden or ((hiddenDirs and 2) != 0)
                    showHidden = showHidden or ((showAllMedia and 2) != 0)
                    showHidden = showHidden or ((showAllMedia and 0x40) != 0)
                }
                val fileList = fragment.configHelper!!.getFilesFrom(
                    dbPath,
                    ignoreFileCache = false,
                    skipSqlScanning = false,
                    fastMode,
                    showHidden,
                    fastMediaOnly,
                    checkedFileCache,
                    showAll = true
                )
                LogUtil.logShort("----- Scan --- " + dbPath + ":" + fileList.size + " --------")
                val tempDirectory: Directory =
                    if (fileList.isEmpty()) {
                        // An empty scan records the path for removal after the loop and builds a
                        // zero-count placeholder that keeps the cached name, location, sort value
                        // and pin state.
                        directoryNotFound.add(cache.path)
                        Directory(
                            null,
                            cache.path,
                            "",
                            cache.name,
                            0,
                            0,
                            0,
                            0,
                            cache.location,
                            0,
                            cache.sortValue,
                            cache.isPinned
                        )


                    } else {
                        DatabaseManager.createDirectoryFromMedia(
                            fragment.ctx,
                            cache.path,
                            fileList,
                            albumCoversHash,
                            fastMediaOnly
                        )
                    }
                // The copy has both subfolder counts set to 0 before the data-class equality
                // check, while the cache keeps its own values; on any difference the cached object
                // is updated in place.
                if (cache.copy(subfolderCount = 0, subfolderMediaCount = 0) != tempDirectory) {//比较文件夹缓存集合与临时分组信息：不相同则更新
                    cache.thumbnail = tempDirectory.thumbnail
                    cache.name = tempDirectory.name
                    cache.mediaCount = tempDirectory.mediaCount
                    cache.modified = tempDirectory.modified
                    cache.taken = tempDirectory.taken
                    cache.size = tempDirectory.size
                    cache.types = tempDirectory.types
                    // Computed after the fields above are copied, so it receives the updated name
                    // and size.
                    val totalCount: Int = DatabaseManager.getDirMediaCount(
                        fragment.ctx,
                        fileList,
                        cache.path,
                        cache.name,
                        cache.size
                    )
                    cache.totalMediaCount = totalCount
                    // A refresh of the whole list is posted for each changed folder, but none
                    // while the pull-to-refresh indicator is showing.
                    if (!fragment.directories_refresh_layout.isRefreshing) {
                        fragment.getActivity()?.apply {
                            runOnUiThread(
                                DirectoryUpdateTask(
                                    fragment,
                                    mediaDirectories
                                )
                            )
                        }
                    }
                    // Each changed folder also gets a MediaLoadTask with its fresh file list, run
                    // on the PrivateFileStore executor so the loop does not wait for it.
                    val mediaLoadTask = MediaLoadTask(
                        fragment,
                        cache,
                        false,
                        false,
                        fileList
                    )
                    PrivateFileStore.executor.execute(mediaLoadTask)

                }
            }
            // Every empty folder leaves the list, but only unpinned ones lose their database row.
            // If pinned A and unpinned B both scan empty, both leave mediaDirectories and only B's
            // path is deleted through the DAO.
            if (directoryNotFound.isNotEmpty()) {
                val sendNotify: java.util.ArrayList<Directory> = java.util.ArrayList()
                for (fs in mediaDirectories) {
                    if (directoryNotFound.contains(fs.path)) {
                        sendNotify.add(fs)
                    }
                }
                val sendDirectoriesNotFound: java.util.ArrayList<Directory> =
                    java.util.ArrayList()
                for (fs in sendNotify) {
                    if (!fs.isPinned) {
                        sendDirectoriesNotFound.add(fs)
                    }
                }
                for (fs in sendDirectoriesNotFound) {
                    DatabaseManager.getDirectoryDao(fragment.ctx).deleteDirPath(fs.path)
                }


                mediaDirectories.removeAll(sendNotify)
                fragment.getActivity()?.apply {
                    runOnUiThread(ActionRunnable(fragment, mediaDirectories, 8))
                }
            }
        } catch (ignored: Exception) {
        }
        /*        ----------------------------------- 2 添加新文件夹 -----------------------------------*/
        val folders = fragment.configHelper!!.getFoldersToScan()
        // Paths already in the list are removed from the scanner's folder set, leaving only
        // folders that are not yet known.
        for (folder in mediaDirectories) {
            folders.remove(folder.path)
        }
        for (path in folders) {
            LogUtil.logShort("")
            LogUtil.logShort("--- New Scan Folder:$path")

            // An abort here posts a MultiTaskRunnable before returning, unlike the early returns
            // in the first pass.
            if (fragment.isUpdating || fragment.getActivity()?.isDestroyed == true || fragment.getActivity()?.isFinishing == true) {
                fragment.getActivity()?.apply {
                    runOnUiThread(MultiTaskRunnable(fragment, 21))
                }
                return
            }
            val hidden: Int = DatabaseManager.getConfig(
                fragment.ctx
            ).getFolderFilter(path)
            val mode: Int = DatabaseManager.getConfig(
                fragment.ctx
            ).getFolderMode(path)
            // Same flag derivation as in the first pass, applied to the new path.
            var fastMode: Boolean =
                (8 and DatabaseManager.getConfig(fragment.ctx).getFilterFlags()) != 0
            if (!fastMode) {
                fastMode = fastMode or ((hidden and 8) != 0)
                fastMode = fastMode or ((mode and 4) != 0)
                fastMode = fastMode or ((mode and 0x80) != 0)
            }
            var showHidden = (DatabaseManager.getConfig(fragment.ctx).getFilterFlags() and 2) != 0
            if (!showHidden) {
                showHidden = showHidden or ((hidden and 2) != 0)
                showHidden = showHidden or ((mode and 2) != 0)
                showHidden = showHidden or ((mode and 0x40) != 0)
            }

            // The positional arguments match the named ones in the first pass, with showAll true.
            val fs = fragment.configHelper!!.getFilesFrom(
                path,
                false,
                false,
                fastMode,
                showHidden,
                fastMediaOnly,
                checkedFileCache,
                true
            )
            if (fs.isNotEmpty()) {
                val newDir = DatabaseManager.createDirectoryFromMedia(
                    fragment.ctx,
                    path,
                    fs,
                    albumCoversHash,
                    fastMediaOnly
                )
                // A folder joins the list only if the built Directory reports media, and the list
                // is passed to setupLayoutManager on the UI thread after each addition.
                if (newDir.hasMedia()) {
                    mediaDirectories.add(newDir)

                    fragment.getActivity()?.apply {
                        runOnUiThread {
                            isEmpty = false
                            fragment.setupLayoutManager(mediaDirectories)
                        }
                    }
                    // Insert failures are swallowed, so a folder can appear in the list without
                    // having been written to the database.
                    try {
                        DatabaseManager.getDirectoryDao(fragment.ctx).insert(newDir)
                        DatabaseManager.getMediaDao(fragment.ctx).insertAll(fs)
                        LogUtil.logShort("new insert folder:$path")
                    } catch (e: Exception) {
                    }
                }
            }
        }

        // Counted after the new folders are added and before the missing-path cleanup below,
        // including any recycle-bin or recently-added entries.
        DatabaseManager.getConfig(fragment.ctx)
            .putBoolean("has_more_than_one_dirs", mediaDirectories.size > 1)

        // Covers are refreshed only while the fragment is resumed; the view update below is posted
        // either way.
        if (fragment.isResumed) {
            fragment.getActivity()?.apply {
                runOnUiThread(
                    UpdateCoversRunnable(
                        fragment,
                        mediaDirectories,
                        6
                    )
                )
            }
        }
        fragment.getActivity()?.apply {
            runOnUiThread(ViewActionRunnable(fragment, mediaDirectories, 12))
        }

        val deleteFolders = java.util.ArrayList<Directory>()
        val tmpFolder = DatabaseManager.getConfig(fragment.ctx).getStoragePath()

        var deleteFoldersList: java.util.ArrayList<Directory> =
            java.util.ArrayList<Directory>()
        // Recently-added and recycle-bin entries are excluded from the existence check; the
        // recycle bin has its own rule below.
        for (dir in mediaDirectories) {
            if (dir.isRecentlyAdded() || dir.isRecycleBin()) {
                continue
            }
            deleteFoldersList.add(dir)
        }
        for (dir in deleteFoldersList) {
            // An entry whose path StorageUtils does not find, checked together with the configured
            // storage path, is queued for deletion.
            if (StorageUtils.pathExists(fragment.ctx, dir.path, tmpFolder)) {
                dir.path == DatabaseManager.getConfig(fragment.ctx)
                    .getString("temp_folder_path", "")!!
            } else {
                deleteFolders.add(dir)
            }
        }
        // With the recycle bin enabled, the entry whose path is the literal "recycle_bin" is
        // queued for deletion when the media DAO reports no deleted media; any exception leaves it
        // in place.
        if (DatabaseManager.getConfig(fragment.ctx).useRecycleBin()) {
            try {
                var recycleBin: Directory? = null
                for (f in mediaDirectories) {
                    if (f.path == "recycle_bin") {
                        recycleBin = f
                        break
                    }
                }
                if (recycleBin != null) {
                    val mediaIds =
                        DatabaseManager.getMediaDao(fragment.ctx)
                            .getDeletedMedia()
                    if (mediaIds.isEmpty()) deleteFolders.add(
                        recycleBin
                    )
                }
            } catch (e: Exception) {
            }
        }
        // Queued folders leave the list and the adapter is rebuilt from it; each path is deleted
        // inside its own try, so one failure does not stop the rest.
        if (!deleteFolders.isEmpty()) {
            mediaDirectories.removeAll(deleteFolders)
            fragment.setupAdapter(mediaDirectories, "", true)
            for (dir in deleteFolders) {
                try {
                    DatabaseManager.getDirectoryDao(fragment.ctx).deleteDirPath(
                        dir.path
                    )
                } catch (e: Exception) {
                }
            }
        }
        // Every path now in the list is added to the set from getExcludedFolders and written back;
        // if that write fails, an empty set is stored instead.
        var excludedFolders: HashSet<String> =
            DatabaseManager.getConfig(fragment.ctx).getExcludedFolders() as HashSet<String>
        for (dir in mediaDirectories) {
            excludedFolders.add(dir.path)
        }
        try {
            DatabaseManager.getConfig(fragment.ctx)
                .setExcludedFolders(excludedFolders)
        } catch (e: Exception) {
            excludedFolders = HashSet<String>()
            DatabaseManager.getConfig(fragment.ctx)
                .setExcludedFolders(excludedFolders)
        }

        // Runs only when the earlier allDirectories snapshot holds more than 55 entries.
        if (fragment.allDirectories.size > 55) {
            MediaTypes.runOffMainThread(JunkFileScanner(fragment))
        }

        // A non-empty pending folder value is cleared once the refresh reaches this point.
        val hideOld: String =
            DatabaseManager.getConfig(fragment.ctx).getPendingFolder()
        if (hideOld.length > 0) {
            DatabaseManager.getConfig(fragment.ctx).setPendingFolder("")
        }

        // Both flags use the same test on the snapshot: more than one entry that is neither the
        // recycle bin nor recently added. Recycle bin, DCIM and Camera give 2, so the flag is
        // true.
        DatabaseManager.getConfig(fragment.ctx)
            .setHasMultipleFolders(fragment.allDirectories.filter {
                !it.isRecycleBin() && !it.isRecentlyAdded()//仅保留不是回收站不是最近添加
            }.size > 1)


        DatabaseManager.getConfig(fragment.ctx)
            .setHasMultipleAlbums(fragment.allDirectories.filter { !it.isRecycleBin() && !it.isRecentlyAdded() }.size > 1)
        // Reached only when no early return was taken above.
        fragment.configHelper!!.updateScanState(false)

        // The log totals mediaCount over the final list, so counts 3, 0 and 5 give 8.
        var count = 0
        val countList = mediaDirectories.map {
            it.mediaCount
        }

        for (itemCount in countList) {
            count += itemCount
        }

        LogUtil.logSilently(
            "xyz--->>>>>>>",

            "总文件夹数量：" + mediaDirectories.size + "<----->总文件数量：" + count + "\n"
        )
        for (file in mediaDirectories) {
            LogUtil.logSilently(
                "xyz--->>>>>>>",
                " 当前文件夹名称：" + file.name + "\n                    当前文件夹文件个数：" + file.mediaCount + "\n                    当前文件夹路径：" + file.path + "\n                    --------------------------------------------------------"
            )
        }
    }
}
