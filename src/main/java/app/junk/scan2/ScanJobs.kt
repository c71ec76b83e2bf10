/*
 * Object facades over top-level scan functions. Each scan pairs a start call, which seeds a
 * Channel of folders, with a scan call, which turns one queued folder into a Flow of FileBean.
 * Both calls share the AtomicInteger taskCount and the channel, so the same two instances must go
 * to start and to every scan of one run. The isolated-file scan tags each queued folder with an
 * Int alongside the File.
 */
package app.junk.scan2

import android.content.Context
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/** The empty-folder scan: [start] queues the first folders, [scan] looks at one queued folder. */
object EmptyFolderJunkJob {
    suspend fun start(context: Context, taskCount: AtomicInteger, folders: Channel<File>) =
        emptyFolderJunkJob(context, taskCount, folders)

    fun scan(folder: File, taskCount: AtomicInteger, folders: Channel<File>): Flow<FileBean> =
        junkFolderFlow(folder, taskCount, folders)
}

/** The isolated-file scan (.log/.tmp/.apk): [start] queues the roots, [scan] lists one folder. */
object IsolateJunkFlow {
    suspend fun start(context: Context, taskCount: AtomicInteger, folders: Channel<Pair<Int, File>>) =
        isolateJunkCollect(context, taskCount, folders)

    fun scan(folder: Pair<Int, File>, taskCount: AtomicInteger, folders: Channel<Pair<Int, File>>): Flow<FileBean> =
        isolateJunkFlow(folder, taskCount, folders)
}
