/*
 * Scans one queued folder for junk. Matching files become LogFile, TmpFile or ApkFile beans
 * emitted downstream, and subfolders within the depth limit are counted and pushed back onto
 * folderCollector for later scanning. taskCount, seeded by isolateJunkCollect, tracks folders that
 * are queued but not yet finished, and the consumer runs this flow for each received pair until
 * the channel closes.
 */
@file:Suppress("DEPRECATION_ERROR")

package app.junk.scan2

import app.clean.CacheFileFilter
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * folderAtDepth.first is the depth below a cache root, starting at 0. Subfolders are queued only while
 * depth is under 4, so depths 0 through 4 are scanned.
 */
fun isolateJunkFlow(
    folderAtDepth: Pair<Int, File>,
    taskCount: AtomicInteger,
    folderCollector: Channel<Pair<Int, File>>
): Flow<FileBean> {
    // Every exit decrements taskCount exactly once; reaching zero closes folderCollector and ends
    // the scan.
    return flow {
        currentCoroutineContext().ensureActive()
        val file = folderAtDepth.second
        if (!file.exists()) {
            if (taskCount.decrementAndGet() <= 0) folderCollector.close()
            return@flow
        }
        val collectFiles =
            file.listFiles(CacheFileFilter)
        if (collectFiles.isNullOrEmpty()) {
            if (taskCount.decrementAndGet() <= 0) folderCollector.close()
            return@flow
        } else {
            collectFiles.forEach {
                currentCoroutineContext().ensureActive()
                if (it.isFile) {
                    val name = it.name
                    val bean: FileBean
                    when {
                        // Suffixes are matched case-sensitively, so "a.LOG" falls to the else
                        // branch and is skipped.
                        name.endsWith(".log") || name.endsWith(".xlog") -> {
                            bean = LogFile()
                        }
                        name.endsWith(".tmp") -> {
                            bean = TmpFile()
                        }
                        name.endsWith(".apk") -> {
                            bean = ApkFile()
                        }
                        else -> {
                            return@forEach
                        }
                    }
                    bean.apply {
                        this.name = name
                        this.path = it.absolutePath
                        this.size = it.length()
                    }
                    emit(bean)
                } else if (folderAtDepth.first < 4) {
                    // At the cache root (depth 0), a folder named android in any letter case is
                    // not descended.
                    if (folderAtDepth.first == 0) {
                        if (it.name.toLowerCase() == "android") return@forEach
                    }
                    // The count rises before the offer, so another finishing folder cannot reach
                    // zero and close the channel while this child is still pending.
                    taskCount.incrementAndGet()
                    folderCollector.offer(Pair(folderAtDepth.first + 1, it))
                }
            }
        }
        // Example: a root queued with count 1 that has two subfolders goes to 3, then back to 2
        // here; the last folder to finish brings it to 0 and closes the channel.
        if (taskCount.decrementAndGet() <= 0) folderCollector.close()
    }
}
