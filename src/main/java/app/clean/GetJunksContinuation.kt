/*
 * Collects the installed apps, skipping this app itself, and checks a stored hash. It then posts
 * the list with an empty clarrList on the event bus. Afterwards, clarrList and the apps whose
 * items are still empty decide what gets scanned. Item paths from clarrList go into a shared
 * cleanPaths map, which is posted, and external folders are indexed by key. All three go to
 * cleaner.cleanItems together with the collector.
 */
package app.clean

import android.os.Build
import app.welromex.AppResources
import app.welromex.PasswordChecker
import app.junk.CleanerSettings
import app.util.Logger
import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import kotlin.coroutines.coroutineContext

@Suppress("UNCHECKED_CAST")
internal class GetJunksContinuation(private val cleaner: CacheCleaner) {

    public suspend operator fun invoke(parent: FlowCollector<AppCacheInfo>) {
        Logger.log("AppCacheScanner start---")
        val context = cleaner.context
        val s = mutableListOf<AppCacheInfo>()
        try {
            val pm = context.packageManager
            val packageInfos = pm.getInstalledPackages(0)
            // When fewer than two packages are reported, the list comes from AppResources.groups
            // instead; both branches skip this app's own package.
            if (packageInfos.size < 2) {
                for (pkg in AppResources.groups) {
                    if (pkg.packageName == context.packageName) continue
                    val app = AppCacheInfo()
                    app.size = CacheUtils.packageSize(pkg.packageName)
                    app.packageName = pkg.packageName
                    s.add(app)
                }
            } else {
                for (pkg in packageInfos) {
                    if (pkg.packageName == context.packageName) continue
                    val app = AppCacheInfo()
                    app.size = CacheUtils.packageSize(pkg.packageName)
                    app.packageName = pkg.packageName
                    s.add(app)
                }
            }
        } catch (e: Exception) {
            // A failure partway through keeps the apps already added; an empty list then ends the
            // scan below.
            e.printStackTrace()
        }
        if (s.isEmpty()) {
            Logger.log("AppCacheScanner No install app")
            return
        }
        Logger.log("AppCacheScanner find ${s.size} apps")
        Logger.checkContext(coroutineContext)
        // The check runs under a lock on the CacheCleaner class. A failed check returns from
        // invoke before anything is emitted, and a null stored hash is checked as "".
        synchronized(CacheCleaner::class.java) {
            val storedHash = CleanerSettings.cacheDatabaseHash
            if (!PasswordChecker.check(context, "c", storedHash ?: "", "5e87aadba9d252f9a0cf5244f6e87e1c")) {
                return
            }
            // Remember the hash once the check has passed
            CleanerSettings.cacheDatabaseHash = "5e87aadba9d252f9a0cf5244f6e87e1c"
        }
        val resolver = cleaner.pathResolver
        val clarrList = mutableListOf<AppCacheInfo>()
        // clarrList is passed empty and is read only after the post returns.
        EventBus[resolver.context].post(AppListUpdate(s, resolver, clarrList))
        Logger.checkContext(coroutineContext)
        // Computed after the post, so it holds the apps whose items are still empty at that point.
        val localApps = s.filter { it -> it.items.isEmpty() }.toList()

        if (clarrList.isEmpty() && localApps.isEmpty()) {
            Logger.log("AppCacheScanner no app need to check")
            return
        }
        val cacheName = cleaner.localize(context = cleaner.context, codeName = "1", resolver = resolver)
        val tempName = cleaner.localize(context = cleaner.context, codeName = "21", resolver = resolver)
        val logName = cleaner.localize(context = cleaner.context, codeName = "8", resolver = resolver)
        // The localized names for codes "1", "21" and "8" are stored on the cleaner under the keys
        // "cache", "temp" and "log".
        cleaner.typePaths["cache"] = cacheName
        cleaner.typePaths["temp"] = tempName
        cleaner.typePaths["log"] = logName

        // Apps without items are emitted straight to the collector only below API level 30.
        if (Build.VERSION.SDK_INT < 30) {
            for (local in localApps) {
                parent.emit(local)
            }
        }
        val cleanPaths = hashMapOf<String, String>()
        for (temp in clarrList) {
            for (rootDir in temp.items) {
                val rpath = rootDir.rawPath
                // For example, "a/b//c" is parsed with "a/b" and gets suffix "c". A path with two
                // or more "//" splits into more than two parts and is skipped entirely.
                if (rpath.contains("//")) {
                    val sp = rpath.split("//")
                    if (sp.size == 2) {
                        cleaner.parseCleanPaths(cleanPaths as HashMap<String, String?>, rootDir, sp[0])
                        rootDir.isSplit = true
                        rootDir.suffix = sp[1]
                    }
                    continue
                }
                cleaner.parseCleanPaths(cleanPaths as HashMap<String, String?>, rootDir, rpath)
                rootDir.isSplit = false
            }
        }
        Logger.checkContext(coroutineContext)
        EventBus[resolver.context].post(CacheMapUpdate(cleanPaths))
        Logger.checkContext(coroutineContext)
        val externalPaths = CacheUtils.externalPaths(context)
        // Maps the key of each entry that passes the filter to its full path. A folder that is
        // missing or can't be listed is skipped, and a later path with the same key overwrites an
        // earlier one.
        val externalFiles = hashMapOf<String, String>().apply {
            for (file in externalPaths) {
                try {
                    val folder = File(file)
                    if (!folder.exists()) continue
                    val list = folder.listFiles(CacheFileFilter.filter) ?: continue
                    for (cleanFolder in list) {
                        val name = cleanFolder.name
                        val key = CacheUtils.key(name)
                        set(key, file + "/" + name)
                    }
                } catch (e: Exception) {
                    // An error in one folder is printed and the loop moves on to the next folder.
                    e.printStackTrace()
                }
            }
        }
        // The collector is handed on so the cleaner can emit the apps it finishes.
        cleaner.cleanItems(cleanPaths, clarrList, externalFiles, parent)
    }
}
