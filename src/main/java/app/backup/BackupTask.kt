/*
 * Backs up the folder table and the private media item list to JSON files, and runs as a plain
 * function object. Folder rows are written under "df" only when there are any. Media items merge
 * the passed list with the existing "dm" backup, drop duplicates, and then rewrite "dm". Any
 * exception stops the run, logs a failure event and is reported.
 */
package app.backup

import app.analytics.LogUtil
import app.context.AppContextHolder
import app.directory.DatabaseManager
import app.error.ErrorReporter
import app.media.AnalyticsHolder
import app.model.MediaItem
import app.media.trackEvent
import java.io.File

class BackupTask(val items: ArrayList<MediaItem>) : () -> Unit {

    override fun invoke() {
        runCatching {
            LogUtil.logDefault("backup begin----")
            val appContext = AppContextHolder.AppHolder.getContext()
            val loadAll = DatabaseManager.getDatabase(appContext).loadAll()
            if (loadAll.isNotEmpty()) {
                DatabaseBackup.writeJsonFile(loadAll, FolderListTypeB().getType(), "df")
            }
            val dir: File = DatabaseBackup.privateDir
            if (dir.exists() && File(dir, "dm").exists()) {
                val medium: List<MediaItem>? = DatabaseBackup.readEncryptedJson(MediumListTypeC().getType(), "dm")
                if (!medium.isNullOrEmpty()) {
                    // addAll changes the list the caller passed in, so that list grows by every
                    // item read back from the backup.
                    items.addAll(medium)
                }
            }
            // distinct relies on MediaItem equality and keeps the first occurrence, so passed
            // items come before items read back.
            val distinct: List<MediaItem> = items.distinct()
            if (distinct.isNotEmpty()) DatabaseBackup.writeJsonFile(distinct, MediumListTypeB().getType(), "dm")
            LogUtil.logDefault("backup success----")
            appContext.trackEvent("私密文件备份成功", "Private_BackUp_success")
        }.onFailure {
            LogUtil.logDefault("backup end----")
            AnalyticsHolder.context.trackEvent("私密文件备份失败", "Private_BackUp_fail")
            ErrorReporter.getInstance().report(it)
        }
    }

}
