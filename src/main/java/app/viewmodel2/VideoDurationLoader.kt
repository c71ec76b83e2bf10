/*
 * Fills in missing video durations across backup folders. Each duration is read from its file,
 * written to the database cache and stored on the shared MediaFile. A one-time backup worker is
 * scheduled if any were found. All the work runs synchronously in load(), which invoke calls on
 * whatever thread runs it.
 */
package app.viewmodel2

import android.content.Context
import app.analytics.LogUtil
import def.app.AppContextHolder
import app.backup.BackupItem
import app.backup.MediaFile
import androidx.work.WorkManager
import app.directory.DatabaseManager
import app.ui.helpers.ViewHelper
import app.workbuilder.WorkRequestBuilder
import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker

class VideoDurationLoader(private val folders: List<BackupItem>) : (Any?, Any?) -> Any? {
    /** The form a coroutine launch takes: the second value is unused. */
    constructor(folders: List<BackupItem>, @Suppress("UNUSED_PARAMETER") unused: Any?) : this(folders)

    /** Run as a launch's block (scope, continuation): loads at once, never suspends. */
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        load()
        return Unit
    }

    fun load() {
        val context: Context = AppContextHolder.getAppContext()
        // 过滤掉空 folder
        val filtered2Folders = folders.filter { !it.mediaFileInfoList.isNullOrEmpty() }
        val filteredFiles = mutableListOf<MediaFile>().apply {
            filtered2Folders.forEach { addAll(it.mediaFileInfoList) }
        }

        // 找到 duration 为 0 的 video
        val noDurationVideos = filteredFiles.filter { it.isVideo && it.duration == 0L }

        if (noDurationVideos.isNotEmpty()) {
            LogUtil.logShort("--- ${Thread.currentThread().name}")
            LogUtil.logShort("--- 私密首页，获取视频时长，${noDurationVideos.size}个视频没有时长")
            val start = System.currentTimeMillis()

            var hasVideo = false

            // 遍历得到视频时长
            noDurationVideos.forEach { video ->
                val beginTime = System.currentTimeMillis()
                val durationFromFile = ViewHelper.getVideoDuration(video.filePath)
                // A zero result counts as unreadable, and the video stays at 0, so a later call
                // selects it again.
                if (durationFromFile != 0) {
                    LogUtil.logShort("私密首页获取视频时长, 视频时长：$durationFromFile, 耗时：" +
                            "${System.currentTimeMillis() - beginTime}")
                    // This changes the MediaFile inside the caller's folder list, not a copy.
                    video.duration = durationFromFile.toLong()
                    // 时长往 Database 缓存更新
                    DatabaseManager.getDatabase(context).updateVideoDuration(video.filePath, video.duration.toInt())

                    hasVideo = true
                }
            }

            LogUtil.logShort("--- 私密首页，获取视频时长完成，" +
                    "耗时：${System.currentTimeMillis() - start}")

            // The backup is enqueued only if at least one duration was updated. For example, three
            // videos that all read as 0 enqueue nothing.
            if (hasVideo) {
                val backupWorkRequest = WorkRequestBuilder.create(BackupWorker::class.java,
                    "OneTimeWorkRequestBuilder<BackupWorker>().build()")
                WorkManager.getInstance(context).enqueue(backupWorkRequest)
            }
        }

    }

}
