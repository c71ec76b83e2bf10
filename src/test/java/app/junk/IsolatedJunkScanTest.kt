package app.junk

import android.content.Context
import android.content.ContextWrapper
import android.os.Environment
import app.junk.scan2.ApkFile
import app.junk.scan2.EmptyFolderFile
import app.junk.scan2.EmptyFolderJunkJob
import app.junk.scan2.FileBean
import app.junk.scan2.IsolateJunkFlow
import app.junk.scan2.LogFile
import app.junk.scan2.TmpFile
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

@OptIn(FlowPreview::class)
@RunWith(RobolectricTestRunner::class)
class IsolatedJunkScanTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun file(path: String, bytes: Int = 10) = File(Environment.getExternalStorageDirectory(), path).apply {
        parentFile!!.mkdirs()
        writeBytes(ByteArray(bytes))
    }

    private suspend fun scanEmptyFolders(scanContext: Context): List<FileBean> {
        val channel = Channel<File>(Channel.UNLIMITED)
        val count = AtomicInteger()
        return withTimeout(10_000) {
            channel.receiveAsFlow()
                .flatMapMerge(2) { EmptyFolderJunkJob.scan(it, count, channel) }
                .onStart { EmptyFolderJunkJob.start(scanContext, count, channel) }
                .toList()
        }
    }

    @Test
    fun logTmpAndApkFilesAreFoundDownToFourLevelsButNotInAndroid() = runBlocking {
        file("app.log", 5); file("a/b/old.tmp", 7); file("a/b/c/d/setup.apk", 9)
        file("a/b/c/d/e/deep.log")          // level 5: below the last level scanned
        file("Android/data/x/skip.log")    // the root's Android folder is not entered
        file("a/notes.txt")                // other files are not junk

        val channel = Channel<Pair<Int, File>>(Channel.UNLIMITED)
        val count = AtomicInteger()
        val found = withTimeout(10_000) {
            channel.receiveAsFlow()
                .flatMapMerge(8) { IsolateJunkFlow.scan(it, count, channel) }
                .onStart { IsolateJunkFlow.start(context, count, channel) }
                .toList()
        }.associateBy { it.name }

        assertEquals(setOf("app.log", "old.tmp", "setup.apk"), found.keys)
        assertEquals(LogFile::class.java, found.getValue("app.log").javaClass)
        assertEquals(TmpFile::class.java, found.getValue("old.tmp").javaClass)
        assertEquals(ApkFile::class.java, found.getValue("setup.apk").javaClass)
        assertEquals(9L, found.getValue("setup.apk").size)
    }

    @Test
    fun onlyFoldersWithNoEntriesAreEmpty() = runBlocking {
        File(Environment.getExternalStorageDirectory(), "empty1").mkdirs()
        File(Environment.getExternalStorageDirectory(), "full/empty2").mkdirs()
        file("full/kept.txt")

        val found = scanEmptyFolders(context)

        val names = found.map { it.name }
        assertTrue(names.containsAll(listOf("empty1", "empty2")))
        assertFalse(names.contains("full"))
        found.forEach { assertEquals(EmptyFolderFile::class.java, it.javaClass) }
    }

    @Test
    fun withNoCachePathTheEmptyFolderScanEnds() = runBlocking {
        Environment.getExternalStorageDirectory().deleteRecursively()
        val noExternalFiles = object : ContextWrapper(context) {
            override fun getExternalFilesDirs(type: String?): Array<File> = arrayOf()
        }

        val found = scanEmptyFolders(noExternalFiles)

        assertTrue(found.isEmpty())
    }
}
