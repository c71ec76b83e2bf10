/*
 * Walks one queued folder for the empty-folder scan. A folder with no entries is emitted as an
 * EmptyFolderFile; otherwise its subfolders, as chosen by FolderFilter, are counted in taskCount
 * and pushed back onto folderCollector. Each call decrements taskCount once on exit, and the call
 * that brings it below 1 closes the channel, which ends the consumer's loop.
 */
@file:Suppress("DEPRECATION_ERROR")

package app.junk.scan2

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

fun junkFolderFlow(
    folder: File,
    taskCount: AtomicInteger,
    folderCollector: Channel<File>
): Flow<FileBean> {
    return flow {
        currentCoroutineContext().ensureActive()
        if (!folder.exists()) {
            if (taskCount.decrementAndGet() < 1) folderCollector.close()
            return@flow
        }
        val child = folder.list()
        // A null listing, for example from an unreadable folder, counts as finished with nothing
        // emitted.
        if (child == null) {
            if (taskCount.decrementAndGet() < 1) folderCollector.close()
            return@flow
        }
        if (child.isEmpty()) emit(EmptyFolderFile().apply {
            name = folder.name
            path = folder.absolutePath
            size = folder.length()
        })
        else {
            val folders = folder.listFiles(FolderFilter)
            // A folder that holds only files and no subfolders ends here with nothing emitted.
            if (folders.isNullOrEmpty()) {
                if (taskCount.decrementAndGet() < 1) folderCollector.close()
                return@flow
            }
            folders.forEach {
                taskCount.incrementAndGet()
                folderCollector.offer(it)
            }
        }
        if (taskCount.decrementAndGet() < 1) folderCollector.close()
    }
}
