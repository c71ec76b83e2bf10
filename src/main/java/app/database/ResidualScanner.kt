/*
 * Finds leftover folders on device storage and emits those the database doesn't tie to an
 * installed app. The first and second levels of each storage root are walked into a map from
 * encoded relative path to absolute path. The keys are matched against AppDatabase through
 * CategoryLoader, and installed package names are encoded and looked up through IdInQuery to get
 * their hashes. A result is skipped if its packageIndex names any installed hash or its pathKey
 * was already seen; otherwise it gets its path and size and goes to the collector. Cancellation is
 * checked between phases.
 */
package app.database

import android.content.Context
import app.welromex.AppResources
import app.welromex.PasswordChecker
import app.clean.CacheUtils
import app.junk.CleanerSettings
import app.junk.ad.FileSizeCalculator
import app.language.LanguageSetting
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import selravex.applockfinger.fingerprintapplock.R
import java.io.File
import kotlin.coroutines.coroutineContext

class ResidualScanner(private val context: Context) {

    /**
     * Returns early without emitting anything when the verify check fails.
     */
    suspend fun getJunks(mPublisher: FlowCollector<TempFileJunk>) {
        // Maps encoded relative paths (first and second level) to their absolute paths
        val pathMap = HashMap<String, String>()
        val paths: MutableList<String> =
            CacheUtils.getStoragePaths(context)
        for (path in paths) {
            try {
                val dir = File(path)
                if (!dir.exists()) {
                    continue
                }
                val subs = dir.list()
                if (subs.isEmpty()) {
                    continue
                }
                for (name in subs) {
                    // Keys are relative to the root: root "/storage/emulated/0" with folder "foo"
                    // maps encoded "/foo" to "/storage/emulated/0/foo". If two roots share a
                    // relative path, the later root wins.
                    val packagePath = "/$name"
                    pathMap[CacheUtils.encodePath(packagePath)] = "$path/$name"
                    val files = File("$path/$name").list()
                    // list() returns null for a plain file or an unreadable folder, so only the
                    // first-level key is recorded for it.
                    if (files == null || files.isEmpty() ) {
                        continue
                    }
                    for (f in files) {
                        val fileName = "/$name/$f"
                        pathMap[CacheUtils.encodePath(fileName)] = "$path/$name/$f"
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Cancellation is checked after the filesystem walk and before any database work.
        coroutineContext.ensureActive()

        // Stop unless the check passes, then remember the expected value
        synchronized(ResidualScanner::class.java) {

            if (!PasswordChecker.verify(context,"r",CleanerSettings.rv ?: "","6d465e9e720df0cfa8ad1a49829f2b49")){
                return
            }

            // The value is stored while the lock is held, so the next call passes it to verify.
            CleanerSettings.rv="6d465e9e720df0cfa8ad1a49829f2b49"
        }
        val source = ContextHolder(context)
        // Only the encoded keys reach the database; each result's pathKey maps back through
        // pathMap.
        val junks = AppDatabase.Companion.getInstance(source.context.applicationContext).runQuery(
            CategoryLoader(
                pathMap.keys, source, LanguageSetting.localeCode(
                    LanguageSetting.current
                )
            )
        )
        coroutineContext.ensureActive()
        val installedApps: MutableList<String> = ArrayList()
        val installedAppHashes: MutableList<Long?> = ArrayList()
        try {
            // Flag 0 asks for no extra package details, since only packageName is read.
            val allApps = context.packageManager.getInstalledPackages(0)

            if (allApps.size < 2) {
                for (i in AppResources.groups.indices) {
                    installedApps.add(
                        CacheUtils.encodePackageName(
                            allApps[i].packageName
                        )
                    )
                }
            } else {
                for (app in allApps) {
                    installedApps.add(
                       CacheUtils.encodePackageName(
                            app.packageName
                        )
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // With no package names, the hash list stays empty and no result is skipped as installed.
        if (installedApps.isEmpty()) {
            installedAppHashes.addAll(ArrayList())
        } else {
            installedAppHashes.addAll(
                AppDatabase.Companion.getInstance(source.context).runQuery(
                    IdInQuery(
                        installedApps
                    )
                )
            )
        }
        val existingInstalledAppPackages: MutableSet<String> = HashSet()
        for (query in junks) {
            coroutineContext.ensureActive()
            val packages = query.packageIndex
            // packageIndex holds comma-separated numeric hashes; "12,,34" gives "12", "" and "34",
            // and the empty part is ignored.
            val isIdExist = packages.split(Regex(","))
            var valueToCheck = isIdExist
            // Skip entries that belong to an app which is still installed
            if (valueToCheck.isNotEmpty()) {
                var valueExists = false
                for (str in valueToCheck) {
                    if (!str.isNullOrEmpty()) {
                        val packageHash = str.toLong()
                        if (installedAppHashes.contains(packageHash)) {
                            valueExists = true
                            break
                        }
                    }
                }
                if (valueExists) continue
            }
            // Each pathKey is emitted at most once. It is recorded before the lookup below, so a
            // failing entry is not retried.
            if (existingInstalledAppPackages.contains(query.pathKey)) {
                continue
            }
            try {
                existingInstalledAppPackages.add(query.pathKey)
                // The !! throws if the key is missing from pathMap; the catch below then drops
                // that entry.
                query.path = pathMap.get(query.pathKey)!!
                val file = File(query.path )
                if (file.exists()) {
                    // The size is set only when the path exists; otherwise the entry keeps its
                    // existing size.
                    query.size = FileSizeCalculator.getFileSize(file)
                }
                mPublisher.emit(query)
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
        // Emits one more entry with the configured size and a fixed path, whatever the scan found.
        if (CleanerSettings.getFakeJunkFileSize2() > 0) {
            val fileName = TempFileJunk()
            fileName.name = context.getString(R.string.history_residual)
            fileName.size = CleanerSettings.getFakeJunkFileSize2()
            fileName.path = "/storage/emulated/0/.history/junk"
            mPublisher.emit(fileName)
        }
    }

    /**
     * Delegates straight to getJunks.
     */
    suspend fun scan(mPublisher: FlowCollector<TempFileJunk>) = getJunks(mPublisher)
}
