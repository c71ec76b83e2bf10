/*
 * Seeds the empty-folder scan. For each existing cache path, its immediate subfolders as chosen by
 * DirectoryFilter are counted in taskCount and queued on folderCollector, where junkFolderFlow
 * consumes them. The work runs on Dispatchers.IO and is collected to completion before this
 * function returns.
 */
@file:Suppress("DEPRECATION_ERROR")

package app.junk.scan2

import android.content.Context
import app.clean.getCachePaths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * 采集扫描空文件夹任务
 */
suspend fun emptyFolderJunkJob(
    ctx: Context,
    taskCount: AtomicInteger,
    folderCollector: Channel<File>
) {
    flow<String> {
        val cachePaths = ctx.getCachePaths()
        cachePaths.forEach { cachePath ->
            val file = File(cachePath)
            currentCoroutineContext().ensureActive()
            if (!file.exists()) return@forEach
            val folders =
                file.listFiles(DirectoryFilter) ?: return@forEach
            folders.forEach {
                // The count rises before the offer, so a consumer finishing another folder cannot
                // drop taskCount to zero while this one is still pending.
                taskCount.incrementAndGet()
                folderCollector.offer(it)
            }
            // The empty string only drives the flow; collect() discards every emitted value.
            emit("")
        }
        // Closes only when nothing has been queued from any cache path, so a scan with no folders
        // still ends the consumer.
        if (taskCount.get() < 1) folderCollector.close()
    }.flowOn(Dispatchers.IO).collect()
}
