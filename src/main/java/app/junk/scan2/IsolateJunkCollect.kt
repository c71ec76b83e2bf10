/*
 * Seeds the isolated-file scan by queuing each existing cache root at depth 0 on folderCollector,
 * counting each in taskCount first, for isolateJunkFlow to consume and expand. If no root exists,
 * the channel is closed at once so the consumer still ends.
 */
@file:Suppress("DEPRECATION_ERROR")

package app.junk.scan2

import android.content.Context
import app.clean.getCachePaths
import kotlinx.coroutines.channels.Channel
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * 采集扫描孤立文件任务
 */
suspend fun isolateJunkCollect(
    context: Context,
    taskCount: AtomicInteger,
    folderCollector: Channel<Pair<Int, File>>
) {
    val cachePaths = context.getCachePaths()
    //任务列表用来缓存
    val tasks = ArrayList<Pair<Int, File>>()
    cachePaths.forEach {
        val file = File(it)
        if (!file.exists()) return@forEach
        taskCount.incrementAndGet()
        tasks.add(Pair(0, file))
    }
    tasks.forEach {
        folderCollector.offer(it)
    }
    if (taskCount.get() < 1) folderCollector.close()
}
