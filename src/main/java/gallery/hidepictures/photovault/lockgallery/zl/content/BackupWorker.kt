/*
 * Runs as a WorkManager job that saves the private-folder table and the media table as JSON files
 * named "df" and "dm" in DatabaseBackup.privateDir. An empty table deletes its file instead, so no
 * earlier snapshot outlives it. After each table is handled, its "changed" flag in the app
 * preferences is cleared. Exceptions are logged and reported, and the job still returns success,
 * so WorkManager does not retry.
 */
package gallery.hidepictures.photovault.lockgallery.zl.content

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import app.analytics.LogUtil
import app.backup.DatabaseBackup
import app.backup.FolderListTypeA
import app.backup.MediumListTypeA
import def.directory.getAppPreferences
import def.directory.getMediaDao
import def.directory.getPrivateFolderDao
import app.media.AppContextHolder
import def.media.Analytics
import def.ra.ERA

import java.io.File

class BackupWorker(private val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {


    override fun doWork(): Result {
        try {
            LogUtil.logDefault("backup begin")
            val preferences = getAppPreferences(context)

            // Folders are handled before media. If anything throws here, the media step is skipped
            // and both changed flags keep their values.
            val folders = getPrivateFolderDao(context).all
            if (folders.isNotEmpty()) {

                val myBookList = FolderListTypeA().getType()

                DatabaseBackup.writeJsonFile(folders, myBookList, "df")
            } else {
                val backupFile = File(DatabaseBackup.privateDir, "df")
                // The return value of delete() is ignored, so a file that does not exist is not an
                // error.
                backupFile.delete()
            }
            preferences.putBoolean("private_folders_changed", false)

            val medias = getMediaDao(context).all
            if (medias.isNotEmpty()) {

                val myBookList = MediumListTypeA().getType()

                DatabaseBackup.writeJsonFile(medias, myBookList, "dm")
            } else {
                val backupFile = File(DatabaseBackup.privateDir, "dm")
                backupFile.delete()
            }
            preferences.putBoolean("private_medias_changed", false)
            LogUtil.logDefault("backup success")
            Analytics.trackEvent(AppContextHolder.getAppContext(), "私密文件备份成功", "Private_BackUp_success")
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.logDefault("backup end")
            Analytics.trackEvent(AppContextHolder.getAppContext(), "私密文件备份失败", "Private_BackUp_fail")
            ERA.a().c(e)
        }
        // Reached on both the success path and the failure path, so a failed backup still reports
        // Result.success().
        return Result.success()
    }
}
