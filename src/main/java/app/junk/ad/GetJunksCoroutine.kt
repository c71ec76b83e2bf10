/*
 * Finds folders that the database lists as hashed path codes, resolves each code to a real folder
 * under the storage roots, measures it and emits it with a localized name. The scan first runs a
 * check under a lock on FileSizeCalculator and returns quietly if the check fails. A code is a
 * '+'-joined chain of hashed segments. Resolution walks the chain one segment at a time, lists
 * each reached directory once and caches each child's hashed chain in AdPathCache, so later codes
 * reuse earlier listings. Cancellation is checked before each path row.
 */
package app.junk.ad

import android.content.Context
import android.text.TextUtils
import cylalin.activity.AppContext
import app.welromex.PasswordChecker
import def.log.Logger
import app.junk.CleanerSettings
import app.clean.CacheUtils
import app.util.FileUtils
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import java.util.regex.Pattern
import kotlin.coroutines.coroutineContext

internal class GetJunksCoroutine(private val context: Context) {
    suspend fun getJunks(collector: FlowCollector<AdJunk>) {
        synchronized(FileSizeCalculator::class.java) {
            if (!PasswordChecker.verify(context, "a", CleanerSettings.adDataHash ?: "", "9f07a955c877d7541de26a3dc5c619d9")) {
                return
            }
            CleanerSettings.adDataHash = "9f07a955c877d7541de26a3dc5c619d9"
        }
        val paths = AdDatabase.Provider[context.applicationContext].runQuery(AdPathQuery)
        if (paths == null || paths.isEmpty()) return
        // English names are the fallback when the device language has no name for a row.
        val names = AdDatabase.Provider[context.applicationContext].runQuery(LocaleNameQuery("en"))
        // Maps the locale tag to the table's language key. 'zh-CN' gives 'cn', while 'zh-TW' and
        // 'zh-HK' give 'tw'. Other tags keep only the part before the first '-', so 'fr-FR' gives
        // 'fr' and 'zh-SG' gives 'cn'. A null tag gives 'en'.
        val language = when (val languageTag = AppContext.localeTag(context)) {
            null -> "en"
            else ->
                if (languageTag.equals("zh-cn", ignoreCase = true))
                    "cn"
                else if (languageTag.equals("zh-tw", ignoreCase = true) || languageTag.equals("zh-hk", ignoreCase = true))
                    "tw"
                else {
                    var language = languageTag
                    val indexOf = language.indexOf('-')
                    if (-1 != indexOf)
                        language = language.substring(0, indexOf)
                    if (language.equals("zh", ignoreCase = true))
                        "cn"
                    else language
                }
        }
        val locales = AdDatabase.Provider[context.applicationContext].runQuery(LocaleNameQuery(language))
        val storageDirs = CacheUtils.getStorageDirs(context)
        for ((pathCode, index) in paths) {
            coroutineContext.ensureActive()
            var path: String? = null
            // pathCode!! throws if a row has a null code; an empty code leaves path null, so the
            // row is skipped.
            if (!TextUtils.isEmpty(pathCode!!)) {
                // A code seen before, including one cached as a child during an earlier listing,
                // is read straight from the map without any directory walk.
                if (synchronized(AdPathCache) { AdPathCache.pathMap.containsKey(pathCode) }) {
                    path = synchronized(AdPathCache) { AdPathCache.pathMap[pathCode] }
                } else {
                    val pattern = Pattern.compile("\\+")
                    var start = 0
                    val matcher = pattern.matcher(pathCode)
                    // Splits on '+' and keeps empty pieces between signs: 'A+B+C' gives [A, B, C],
                    // and a code without '+' gives a one-item list.
                    val codes: List<String> = if (!matcher.find()) listOf(pathCode.toString()) else {
                        val codes: MutableList<String> = ArrayList(10)
                        do {
                            codes.add(pathCode.subSequence(start, matcher.start()).toString())
                            start = matcher.end()
                        } while (matcher.find())
                        codes.add(pathCode.subSequence(start, pathCode.length).toString())
                        codes
                    }
                    val array = codes.toTypedArray()
                    // Resolve the code segment by segment; each resolved directory is scanned once
                    var path1: String? = "/"
                    var md5 = ""
                    var name = ""
                    for (i2 in 0..array.size - 1) {
                        if (i2 == 0)
                            md5 = array[0]
                        else
                            md5 = md5 + "+" + array[i2]
                        val cache1 = AdPathCache.pathMap
                        val cache2 = AdPathCache.visited
                        // The visited check, the mark and the listing hold the lock together, so
                        // two scans never list the same directory, and none meets a marked
                        // directory whose children are not cached yet. The prefix so far maps to
                        // the current directory.
                        synchronized(AdPathCache) {
                            val firstVisit = synchronized(AdPathCache) {
                                if (cache2.contains(path1)) {
                                    return@synchronized false
                                }
                                cache2.add(path1)
                                cache1[name] = path1
                                true
                            }
                            if (firstVisit) {
                                for (dir in AdPathCache.searchDirs) {
                                    // Each storage root is joined with the same relative path, so
                                    // one logical directory may be listed under several roots, and
                                    // a later root overwrites equal child keys.
                                    val file = File(dir + path1)
                                    if (!file.exists()) continue
                                    if (file.isDirectory) {
                                        val files = file.listFiles(JunkFileFilter.filter)
                                        if (files == null || files.isEmpty()) {
                                            continue
                                        }
                                        for (file2 in files) {
                                            val absolutePath = file2.absolutePath
                                            // Child names are hashed the same way as the stored codes
                                            val name2 = (if (name.isEmpty()) name else name + "+") + if (TextUtils.isEmpty(file2.name.replace("^/".toRegex(), ""))) "" else {
                                                val arr = file2.name.replace("^/".toRegex(), "").split("/")
                                                val sb = StringBuilder()
                                                for (i4 in 0..arr.size - 1) {
                                                    if (!TextUtils.isEmpty(arr[i4]))
                                                        sb.append(FileUtils.md5Hex("xZZ?&8(2" + FileUtils.toLowerAscii(arr[i4]) + "7%U[vV@9"))
                                                    if (i4 != arr.size - 1)
                                                        sb.append('+')
                                                }
                                                sb.toString()
                                            }
                                            val relativePath
                                                    : String = absolutePath.substring(dir.length)
                                            synchronized(AdPathCache) { cache1[name2] = relativePath }
                                        }
                                    }
                                }
                            }
                        }
                        // A prefix that no listing produced ends the walk with path1 null, so the
                        // code resolves to nothing.
                        path1 = synchronized(AdPathCache) { AdPathCache.pathMap[md5] }
                        if (path1 == null) break
                        // On the last segment path1 holds the full relative path; otherwise name
                        // advances, so the next listing keys its children under this prefix.
                        if (i2 == array.size - 1) break
                        name = md5
                    }
                    if (!TextUtils.isEmpty(path1))
                        path = path1
                }
            }
            if (path != null && !path.isEmpty()) {
                var fullPath = ""
                // The first storage root where the folder exists wins, with a trailing '/' added.
                // An exception from the existence check is printed and that root is skipped.
                for (dir in storageDirs) {
                    val candidate = dir + path + "/"
                    try {
                        if (File(candidate).exists()) {
                            fullPath = candidate
                            break
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val adJunk = AdJunk()
                Logger.log("adJunkScanner:   $fullPath")
                // A folder that is found nowhere, cannot be listed or is empty is not emitted.
                if (!fullPath.isEmpty()) {
                    val file = File(fullPath)
                    val length = FileSizeCalculator.calculateSize(file)
                    val names3 = file.list()
                    if (names3 != null && !names3.isEmpty()) {
                        adJunk.size = length
                        adJunk.path = fullPath
                        // The device-language name is preferred, and an empty or missing one falls
                        // back to English. If both are missing, the name stays empty.
                        val name2 = locales[index]
                        if (!TextUtils.isEmpty(name2))
                            adJunk.name = name2!!
                        else {
                            val name3 = names[index]
                            if (!TextUtils.isEmpty(name3)) {
                                adJunk.name = name3!!
                            }
                        }
                        collector.emit(adJunk)
                    }
                }
            }
        }
    }

    suspend fun scan(collector: FlowCollector<AdJunk>) = getJunks(collector)
}
