/*
 * Resolves rule-based cache entries of scanned apps to real paths on storage, measures them, and
 * emits each app with the entries that remain. It also picks up temp, log and cache files directly
 * under an app's Android/data folder. cleanItems maps an item's key through cleaners to a category
 * key, then through categories to a directory. It can then descend into a subfolder chosen by
 * subKey and a subPath, which parseCleanPaths splits out of a '+'-separated rule string. Apps are
 * delivered through the FlowCollector arguments, and the loops check coroutine cancellation
 * between apps or storage roots.
 */
package app.clean

import android.content.Context
import android.os.Build
import android.text.TextUtils
import cylalin.activity.AppContext
import app.junk.ad.FileSizeCalculator
import def.cache.CacheItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.util.FileUtils
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import java.io.File
import java.util.Locale

/**
 * 缓存清理引擎 — 将扫描得到的 [AppCacheInfo] 列表中的缓存项解析为实际路径并统计大小，
 * 并按缓存类型（日志、临时、通用）归类外部缓存文件。
 */
class CacheCleaner(val context: Context) {

    val pathResolver = ResourceLocator(context)
    /**
     * Clean paths keyed by "temp", "log" and "cache"; collectExternalFiles reads them and uses an
     * empty string for a missing key.
     */
    val typePaths = HashMap<String, String>()

    /**
     * 将 [scanResults] 中每个缓存项的键解析为实际路径并计算大小，
     * 过滤掉无效项后通过 [onItemCleaned] 逐个回传。
     *
     * @param cleaners 原始键到解析键的映射
     * @param scanResults 待处理的应用缓存列表
     * @param categories 解析键到目录路径的映射
     * @param onItemCleaned 每个应用处理完成后的接收者
     */
    suspend fun cleanItems(
        cleaners: Map<String, String>,
        scanResults: List<AppCacheInfo>,
        categories: Map<String, String>,
        onItemCleaned: FlowCollector<AppCacheInfo>
    ): List<AppCacheInfo> {
        val results = ArrayList<AppCacheInfo>()
        // Per-call cache from a category directory to a map of PathUtils.toKey(folder name) to
        // folder path, so each directory is listed once even when many apps share it.
        val androidDataCache: MutableMap<String, MutableMap<String, String>> = mutableMapOf()

        for (aam in scanResults) {
            // Throws CancellationException here, outside the try, if the collecting coroutine was
            // cancelled, so no further app is processed.
            currentCoroutineContext().ensureActive()
            try {
                val filteredItems = mutableListOf<CacheItem>()
                var totalSize = 0L

                for (cacheItem in aam.items) {
                    try {
                        val keyPrefix = cacheItem.key
                        if (keyPrefix.isNullOrEmpty()) continue

                        val typePath = cleaners[keyPrefix]
                        // An item whose key maps to nothing, or to a value absent from categories,
                        // is dropped. Example: key "a" with cleaners["a"] = "k1" and
                        // categories["k1"] = "/s/X" resolves to /s/X.
                        if (!categories.containsKey(typePath)) continue

                        // With a subKey, the target is a subfolder of the category directory found
                        // by passing subKey through cleaners into the folder map; e.g.
                        // cleaners["b"] = "k2" and map["k2"] = "/s/X/Folder", then subPath "cache"
                        // gives /s/X/Folder/cache.
                        if (!TextUtils.isEmpty(cacheItem.subKey)) {
                            val dataPath = categories[typePath]!!
                            var appDataMap = androidDataCache[dataPath]
                            // First use of this directory in this call: list its immediate
                            // subdirectories. A missing or unreadable directory leaves an empty
                            // map, which is still cached so later items skip it without listing
                            // again.
                            if (appDataMap == null) {
                                appDataMap = HashMap()
                                try {
                                    val dataDir = File(dataPath)
                                    if (dataDir.exists()) {
                                        val files = dataDir.listFiles { it.isDirectory }
                                        if (files != null) {
                                            for (folder in files) {
                                                val k = PathUtils.toKey(folder.name)
                                                val v = "$dataPath/${folder.name}"
                                                appDataMap[k] = v
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                androidDataCache[dataPath] = appDataMap
                            }

                            // Skip when subKey does not resolve to a listed folder, or, on API 30
                            // and above, when that folder path contains /android/data in any
                            // letter case.
                            if (!appDataMap.containsKey(cleaners[cacheItem.subKey]) ||
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && (
                                    FileUtils.toLowerAscii("${appDataMap[cleaners[cacheItem.subKey]]}")).contains(
                                    "/android/data")
                            ) continue

                            if (!TextUtils.isEmpty(cacheItem.subPath)) {
                                try {
                                    val fullSubPath = "${appDataMap[cleaners[cacheItem.subKey]]}/${cacheItem.subPath}"

                                    // Direct items get their path from PathUtils.applyDirectPath
                                    // without being measured here; otherwise path and size are set
                                    // only if the subfolder exists, and a missing one leaves them
                                    // untouched.
                                    if (cacheItem.direct) {
                                        PathUtils.applyDirectPath(cacheItem, fullSubPath)
                                    } else {
                                        val subDir = File(fullSubPath)
                                        if (subDir.exists()) {
                                            cacheItem.updatePath(fullSubPath)
                                            // 类型 1、2、5、6 由 FileSizeCalculator 统计大小，其余直接取文件长度
                                            cacheItem.size = when (cacheItem.type) {
                                                1, 2, 5, 6 -> FileSizeCalculator.calculateSize(subDir)
                                                else -> subDir.length()
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                try {
                                    // Without a subPath the listed folder itself is the target;
                                    // any failure here is ignored and the item still reaches the
                                    // final check below.
                                    val fullPath = appDataMap[cleaners[cacheItem.subKey]]!!
                                    if (cacheItem.direct) {
                                        PathUtils.applyDirectPath(cacheItem, fullPath)
                                    } else {
                                        val fileObj = File(fullPath)
                                        cacheItem.updatePath(fullPath)
                                        cacheItem.size = when (cacheItem.type) {
                                            1, 2, 5, 6 -> FileSizeCalculator.calculateSize(fileObj)
                                            else -> fileObj.length()
                                        }
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        } else {
                            // Without a subKey the category directory itself is the target; size
                            // is measured before the path is set.
                            val fullPath = categories[typePath]!!
                            if (cacheItem.direct) {
                                PathUtils.applyDirectPath(cacheItem, fullPath)
                            } else {
                                val fileObj = File(fullPath)
                                cacheItem.size = when (cacheItem.type) {
                                    1, 2, 5, 6 -> FileSizeCalculator.calculateSize(fileObj)
                                    else -> fileObj.length()
                                }
                                cacheItem.updatePath(fullPath)
                            }
                        }

                        try {
                            // Only items with a non-empty cleanPath are kept, and their sizes are
                            // added to the app's total.
                            if (!TextUtils.isEmpty(cacheItem.cleanPath)) {
                                // 大小未知时，只保留非空目录
                                if (cacheItem.size <= 0L) {
                                    // If list() returns null, for example on a plain file, the
                                    // exception is swallowed by the catch below and the item is
                                    // dropped.
                                    if (!File(cacheItem.cleanPath).list().isNotEmpty()) continue
                                }
                                totalSize += cacheItem.size
                                filteredItems.add(cacheItem)
                            }
                        } catch (e: Exception) {
                        }
                    } catch (e: Exception) {
                        // Any other failure drops only this item; processing continues with the
                        // next one.
                        continue
                    }
                }

                // An app with no kept items is emptied and, below API 30 only, still emitted with
                // an empty list; otherwise its items are replaced by the kept ones and totalSize
                // becomes their sum.
                if (filteredItems.isEmpty()) {
                    aam.items.clear()

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        onItemCleaned.emit(aam)
                    }
                } else {
                    aam.items.clear()
                    aam.items.addAll(filteredItems)
                    aam.totalSize = totalSize
                    onItemCleaned.emit(aam)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return results
    }

    /**
     * 按当前语言生成回退语言列表，并由 [resolver] 解析 [text]。
     */
    fun localize(context: Context, codeName: String, resolver: ResourceLocator): String {
        // Uses the passed context, not the class's. The tag is normalised: zh-CN becomes cn, zh-TW
        // and zh-HK become tw, anything else is cut at the first dash, and a bare zh becomes cn.
        // For example, pt-BR gives pt.
        var localeTag = AppContext.getLocaleTag(context) ?: "en"

        localeTag = if (localeTag.compareTo("zh-cn", true) == 0) {
            "cn"
        } else if (localeTag.compareTo("zh-tw", true) == 0 || localeTag.compareTo("zh-hk", true) == 0) {
            "tw"
        } else {
            val dashIdx = localeTag.indexOf('-')
            (if (-1 != dashIdx) {
                localeTag.substring(0, dashIdx)
            } else {
                localeTag
            }).let {
                if (it.compareTo("zh", true) == 0) "cn" else it
            }
        }

        // English resolves with en alone; other tags try themselves and then en, e.g. pt gives
        // [pt, en] and tw gives [tw, en].
        val fallbacks = if (localeTag.equals("en", true)) {
            arrayOf("en")
        } else if (localeTag.equals("zh_TW", true)) {
            arrayOf("zh_TW", "zh_CN", "en")
        } else {
            arrayOf(localeTag, "en")
        }
        return resolver.resolve(codeName, *fallbacks)
    }

    /**
     * 在各存储根目录的 /Android/data/<包名>/ 下按扩展名查找临时、日志和缓存文件，
     * 找到后通过 [onExternalFound] 回传。
     */
    suspend fun collectExternalFiles(context: Context, aam: AppCacheInfo, resolver: ResourceLocator, onExternalFound: FlowCollector<AppCacheInfo>) {
        // Each root from PathUtils.getStorageRoots is searched, and found items accumulate in
        // aam.items across roots.
        for (root in PathUtils.getStorageRoots(context)) {
            val androidDataDir = File(root + "/Android/data/")
            if (!androidDataDir.exists()) continue

            currentCoroutineContext().ensureActive()
            val appFolder = File(androidDataDir, aam.name + "/")
            if (!appFolder.exists()) continue

            val childFiles = appFolder.listFiles()
            if (childFiles.isNullOrEmpty()) continue

            for (file in childFiles) {
                val fileName = file.name
                // The extension is the text after the last dot, lower-cased, and a name without a
                // dot yields the whole name. Matching is by substring in the order tmp, temp, log,
                // cache, so "tmp" and "temp" both go to the temp clean path and "logcache" counts
                // as log.
                val ext = fileName.substring(
                    fileName.lastIndexOf(".") + 1
                ).lowercase(Locale.getDefault())

                val ci = when {
                    ext.contains("tmp") -> {
                        CacheItem().apply {
                            external = true
                            updatePath(file.absolutePath)
                            size = FileSizeCalculator.calculateSize(file)
                            updateCleanPath(typePaths["temp"] ?: "")
                        }
                    }
                    ext.contains("temp") -> {
                        CacheItem().apply {
                            external = true
                            updatePath(file.absolutePath)
                            size = FileSizeCalculator.calculateSize(file)
                            updateCleanPath(typePaths["temp"] ?: "")
                        }
                    }
                    ext.contains("log") -> {
                        CacheItem().apply {
                            external = true
                            updatePath(file.absolutePath)
                            size = FileSizeCalculator.calculateSize(file)
                            updateCleanPath(typePaths["log"] ?: "")
                        }
                    }
                    ext.contains("cache") -> {
                        CacheItem().apply {
                            external = true
                            updatePath(file.absolutePath)
                            size = FileSizeCalculator.calculateSize(file)
                            updateCleanPath(typePaths["cache"] ?: "")
                        }
                    }
                    else -> null
                }
                if (ci != null) aam.items.add(ci)
            }

            // Emits after each root that leaves aam.items non-empty. With several roots the same
            // object can therefore be emitted more than once, each time with everything gathered
            // so far plus any items it already held.
            if (aam.items.isEmpty()) continue
            onExternalFound.emit(aam)
        }
    }

    /**
     * 将以 '+' 分隔的原始路径字符串拆分为键、子键和子路径写入 [cacheItem]，
     * 并在 [keyMap] 中登记键名。
     */
    fun parseCleanPaths(keyMap: HashMap<String, String?>, cacheItem: CacheItem, rawPath: String) {
        try {
            // Splits on '+': "A+B+c/d" sets key A, subKey B and subPath c/d. Both key and subKey
            // are registered in keyMap with a null value.
            val segments = "\\+".toRegex().split(rawPath).toTypedArray()
            if (segments.isNotEmpty()) {
                cacheItem.key = segments[0]
                keyMap.put(segments[0], null)
            }

            if (segments.size > 1) {
                cacheItem.subKey = segments[1]
                keyMap.put(segments[1], null)
            }

            if (segments.size > 2) {
                cacheItem.subPath = segments[2]
            }

            if (segments.size > 3) {
                // With four or more segments, everything from the third onward is joined with no
                // separator, so "A+B+x+y" gives subPath "xy".
                var combined = ""
                for (idx in 2 until segments.size) {
                    combined += segments[idx]
                }
                cacheItem.subPath = combined
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Emits the installed apps that have cache rules (see GetJunksContinuation). */
    suspend fun loadApps(collector: FlowCollector<AppCacheInfo>) = GetJunksContinuation(this)(collector)

    /** The app's cache items resolved on storage (see AppFlowContinuation). */
    fun scanApp(app: AppCacheInfo): Flow<AppCacheInfo> = AppFlowContinuation(this)(app)
}
