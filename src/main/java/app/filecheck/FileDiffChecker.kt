/*
 * Compares the files in the private gallery directory with the paths known from the given albums
 * and the database items, and logs the outcome. Counts are compared first, and paths are matched
 * one by one only when the counts differ.
 */
package app.filecheck

import app.analytics.LogUtil
import app.backup.BackupItem
import app.backup.SixteenCharNameFilter
import app.directory.DatabaseManager
import def.context.AppContextHolder

class FileDiffChecker(private val albums: List<BackupItem>) {

    suspend fun compareDiffFile() {
        val context = AppContextHolder.get()
        val galleryDir = CheckConfig.galleryDir
        if (!galleryDir.exists()) return
        val sdcardFiles = galleryDir.listFiles(SixteenCharNameFilter)

        val homeFiles = ArrayList<String>()
        for (album in albums) {
            // Albums whose files are null add nothing.
            album.files?.forEach { homeFiles.add(it.path) }
        }
        val dbItems = DatabaseManager.getInstance(context).getItems()
        // Logged before the database paths are merged, so the second count covers album files
        // only.
        LogUtil.logDefault(
            "SdcardFile：${sdcardFiles.size}\n" +
                    "                            GalleryHomeFile:${homeFiles.size}\n" +
                    "                            GalleryRecycleFile:${dbItems.size}\n" +
                    "                        "
        )
        for (dbItem in dbItems) {
            homeFiles.add(dbItem.path)
        }
        if (sdcardFiles.size == homeFiles.size) {
            LogUtil.logDefault("SdcardFile == PrivateDB")
        } else {
            for (sdcardFile in sdcardFiles) {
                // Only directory files missing from both lists are logged; known paths that are
                // absent from the directory are not reported.
                if (!homeFiles.contains(sdcardFile.path)) {
                    LogUtil.logDefault("SdcardFile More:" + sdcardFile.path)
                }
            }
        }
    }
}
