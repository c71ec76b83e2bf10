/*
 * Creates three groups of test files under the first cache path, making folders where missing: one
 * residual file per listed folder, one ad file per listed folder, and eleven system files with
 * random suffixes. It then shows a toast on the main dispatcher. Each group uses its own Random
 * seeded with 0, so the values passed to writeJunkFile repeat across runs.
 * JunkFileGenerateCoroutine wraps generateFiles as a suspend lambda that takes a CoroutineScope.
 */
package app.welromex

import android.widget.Toast
import cylalin.activity.AppContext
import app.junk.ad.AdPathCache
import app.collections.writeJunkFile
import app.clean.getCachePaths
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.random.Random

/**测试垃圾扫描功能，生成必要文件。*/
suspend fun generateFiles(size: Int) {
    val residualParent = AppContext.get().getCachePaths()[0]
    val residualRandom = Random(0)
    for (path in listOf(
        "/Reader",
        "/kugou",
        "/MGDM",
        "/funshion",
        "/baidu/AppSearch",
        "/RxVolley",
        "/ttpod_hd",
        "/iKong",
        "/biyabi",
        "/autonews",
        "/vz.com",
        "/com.lfst.qiyu"
    )) {
        File(residualParent, path).run {
            if (!exists()) mkdirs()
            val file = File(this, "test_app_residual.tmp")
            // size must be positive, or nextLong throws; size 100 gives values from 100 to 199.
            writeJunkFile(file.absolutePath, residualRandom.nextLong(size.toLong(), (size * 2).toLong()))
        }
    }

    val adParent = AppContext.get().getCachePaths()[0]
    val adRandom = Random(0)
    for (path in listOf("/youmicache", "/Download/.um", "/49app", "/MOGO_AUDIANCE", "/tencent/OpenSDK", "/adcocoa", "/iqiyi/sdk")) {
        File(adParent, path).run {
            if (!exists()) mkdirs()
            val file = File(this, "test_ad_junk.tmp")
            writeJunkFile(file.absolutePath, adRandom.nextLong(200, 600))
        }
    }

    // Empties AdPathCache's pathMap and visited after the ad files are written.
    AdPathCache.run {
        pathMap.clear()
        visited.clear()
    }

    val suffixList = listOf("log", "tmp", "xlog")
    val random = Random(0)
    // The range 0..10 is inclusive, so eleven files are made.
    for (i in 0..10) {
        val parent = AppContext.get().getCachePaths()[0]
        File(parent, "test_system_junk").run {
            if (!exists()) mkdirs()
            // The suffix comes from the unseeded default Random, so names vary between runs while
            // values don't.
            val name = "test_system_junk_$i.${suffixList.random()}"
            val file = File(this, name)
            writeJunkFile(file.absolutePath, random.nextLong(10, 300))
        }
    }
    withContext(Dispatchers.Main) {
        Toast.makeText(AppContext.get(), "创建成功！", Toast.LENGTH_SHORT).show()
    }
}

/** The generator as a coroutine body, for the debug screen's launch. */
class JunkFileGenerateCoroutine(private val size: Int) : suspend (CoroutineScope) -> Unit {
    constructor(size: Int, completion: Continuation<*>?) : this(size)

    override suspend fun invoke(scope: CoroutineScope) = generateFiles(size)
}
