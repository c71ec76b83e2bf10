/*
 * Builds one cold flow of junk-scan results, each a category paired with a list item. getJunks
 * merges five scanners: app cache, residual files, empty folders, isolated files and ads. It turns
 * each raw result into an item with icon, size and preselection, and files it under one of the
 * JunkCategory fields. Each scanner's onCompletion sets allChecked on its categories, on
 * cancellation or error as well as on success. The cache scanner and the collector's onEach both
 * write category item lists, so both lock them, and nothing runs until the returned flow is
 * collected.
 */
package app.junk.scan

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import cylalin.activity.AppContext
import app.welromex.AppResources
import app.welromex.MemoryClassifier
import app.clean.AppCacheInfo
import app.clean.CacheCleaner
import app.config.ScanThreadConfig
import app.database.ResidualScanner as ResidualJunkScanner
import app.database.TempFileJunk
import app.junk.ad.AdJunk
import app.junk.ad.GetJunksCoroutine as AdJunkScanner
import app.junk.scan2.ApkFile
import app.junk.scan2.EmptyFolderFile
import app.junk.scan2.EmptyFolderJunkJob
import app.junk.scan2.IsolateJunkFlow
import app.junk.scan2.LogFile
import app.junk.scan2.TmpFile
import app.junk.selection.ApkJunkItem
import app.junk.selection.JunkCategory
import app.junk.selection.JunkEntry
import app.junk.selection.JunkFolderItem
import app.junk.selection.JunkItem
import app.junk.selection.JunkTypeItem
import app.junk.selection.junkSize
import app.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import selravex.applockfinger.fingerprintapplock.R
import java.io.File
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

class JunkScanModel {

    val context: Context = AppContextProvider.getContext()
    /**
     * This is lazy because the list reads category properties declared below it. An eager
     * initializer would run before those are assigned and capture nulls. The list holds six
     * categories, and tempFileJunk is not among them.
     */
    val junkCategories: List<JunkCategory> by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) listOf(
            appCacheJunk, residualJunk, systemFileJunk, adJunk, apkJunk, emptyFolderJunk
        ) else listOf(appCacheJunk, residualJunk, systemFileJunk, adJunk, apkJunk, emptyFolderJunk)
    }

    /**
     * Each category gets a display string from resources, two flags and a number. While the flow
     * from getJunks is collected, the scanners fill its items, selectedSize and allChecked.
     */
    val apkJunk = JunkCategory(AppResources.getString(R.string.apk_junk), false, false, 2)
    val residualJunk = JunkCategory(AppResources.getString(R.string.residual_junk), false, false, 4)
    val appCacheJunk = JunkCategory(AppResources.getString(R.string.app_cache_junk), false, false, 3)
    val systemFileJunk = JunkCategory(AppResources.getString(R.string.system_file), false, false, 5)
    val tempFileJunk = JunkCategory(AppResources.getString(R.string.temporary_files), false, true, 6)
    val adJunk = JunkCategory(AppResources.getString(R.string.ad_junk), false, false, 1)
    val emptyFolderJunk = JunkCategory(AppResources.getString(R.string.empty_folder), true, false, 7)

    /**
     * scanPackage passes this to each JunkFolderItem it builds for an app.
     */
    val packageManager: PackageManager = AppContextProvider.getContext().packageManager
    /**
     * Packages listed here still have their cache entries scanned and shown, but scanPackage
     * preselects none of them.
     */
    val excludedPackages: MutableList<String> = ArrayList()
    /**
     * This list grows by every cache item found each time the cache scanner completes, and it is
     * copied back into appCacheJunk.items at that point. Nothing here clears it, so later
     * completions add to what earlier ones left.
     */
    var cacheJunks: MutableList<JunkItem> = ArrayList()

    // Concurrency for merging the scanners and for handling their results, chosen by free memory.
    private val parallelism: IntArray
        get() {
            // Free memory is read in whole megabytes, then 200 is subtracted before the thresholds
            // are checked. For example, 2500 MB free gives 2300, which is at least 2000, so the
            // result is 3 scanners and 4 item conversions. Below 2200 MB free, or if reading
            // memory throws, the result is 2 and 2.
            ScanThreadConfig.getInstance()
            val appContext = AppContext.getContext()
            return try {
                MemoryClassifier.getInstance()
                val mi = android.app.ActivityManager.MemoryInfo()
                val am = appContext.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
                am.getMemoryInfo(mi)
                val availMem = (mi.availMem / 1024 / 1024).toInt()
                when {
                    availMem - 200 >= 4000 -> intArrayOf(4, 6)
                    availMem - 200 >= 2000 -> intArrayOf(3, 4)
                    availMem - 200 >= 1000 -> intArrayOf(2, 2)
                    else -> intArrayOf(2, 2)
                }
            } catch (e: Exception) {
                intArrayOf(2, 2)
            }
        }

    /**
     * The app's folder row is emitted first, then each cache entry as its child, so a collector
     * sees the parent before its children. Size, checked state and child order are set on that
     * same root object only after all children have been emitted.
     */
    suspend fun scanPackage(appInfo: AppCacheInfo, fc: FlowCollector<Pair<JunkCategory, JunkItem>>) {
        val packageName = appInfo.packageName
        val root = JunkFolderItem(packageManager, appInfo.label)
        root.packageName = packageName
        fc.emit(appCacheJunk to root)

        // These hold the running total size of all entries and the count of preselected ones,
        // updated inside the loop below.
        var totalSize = LongArray(1)
        var checkedCount = IntArray(1)
        val isExclude = excludedPackages.contains(packageName)
        appInfo.cacheItems.forEach { cache ->
            val item = JunkTypeItem(cache)
            totalSize[0] += item.bean.size
            // Entries flagged default stay unselected, as does every entry of an excluded package;
            // all others are preselected and counted.
            if (!cache.isDefault && !isExclude) {
                item.selectState = 1
                checkedCount[0]++
            }
            item.parent = root
            root.children.add(item)
            fc.emit(appCacheJunk to item)
        }

        root.size = totalSize[0]
        // 0 = none checked, 1 = all checked, 2 = partly checked
        root.checkedState = when {
            // For example, three entries with two non-default ones give a count of 2. If
            // root.checkedCount() also returns 2, the state is 1; if it returns 3, the state is 2.
            checkedCount[0] == 0 -> 0
            checkedCount[0] == root.checkedCount() -> 1
            else -> 2
        }
        Collections.sort(root.children, JunkSizeComparator<Any>())
    }

    /**
     * A temporary-file result is reported under residualJunk, preselected, with the generic junk
     * icon.
     */
    suspend fun scanTempFile(junk: TempFileJunk, fc: FlowCollector<Pair<JunkCategory, JunkItem>>) {
        val item = JunkEntry(junk.path)
        item.size = junk.size
        item.name = junk.name
        item.icon = AppContext.getDrawable(context, R.drawable.junk_type_icon)
        item.selectState = 1
        fc.emit(residualJunk to item)
    }

    /**
     * The archive is parsed to read its package name. If parsing throws or yields nothing, the
     * item gets the default APK icon and installed keeps the constructor's value.
     */
    private suspend fun scanApkFile(apk: ApkFile, fc: FlowCollector<Pair<JunkCategory, JunkItem>>) {
        val item = ApkJunkItem(apk.name, false)
        val path = apk.path
        val archivePm = AppContext.getContext().packageManager
        var icon: Drawable? = null
        val apkPackageName: String? = try {
            archivePm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES)?.packageName
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (apkPackageName != null) {
            val iconPath = apk.path
            val iconPm = AppContext.getContext().packageManager
            // The archive is parsed a second time to load its icon. Any failure leaves the icon
            // null rather than stopping the item.
            try {
                val archiveInfo = iconPm.getPackageArchiveInfo(iconPath, PackageManager.GET_ACTIVITIES)
                if (archiveInfo != null) {
                    val applicationInfo = archiveInfo.applicationInfo
                    if (applicationInfo != null) {
                        // The archive is not installed, so its paths must be set before loading the icon.
                        applicationInfo.sourceDir = iconPath
                        applicationInfo.publicSourceDir = iconPath
                        icon = applicationInfo.loadIcon(iconPm)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            item.icon = icon
            var installed = true
            // getApplicationInfo throws for a package that is not on the device, which is what
            // marks the archive as not installed.
            try {
                context.packageManager.getApplicationInfo(apkPackageName, 0)
            } catch (e: Exception) {
                e.printStackTrace()
                installed = false
            }
            item.installed = installed
        } else {
            item.icon = AppContext.getDrawable(context, R.drawable.ic_apk_default)
        }
        item.name = apk.path
        item.path = apk.path
        item.size = apk.size
        // Only archives whose package is installed start out selected.
        item.selectState = if (item.installed) 1 else 0
        fc.emit(apkJunk to item)
    }

    /**
     * Empty folders are always preselected and use the folder path as both key and display name.
     */
    private suspend fun scanEmptyFolderFile(file: EmptyFolderFile, fc: FlowCollector<Pair<JunkCategory, JunkItem>>) {
        val path = file.path
        val item = JunkEntry(path)
        item.name = path
        item.size = file.size
        item.icon = AppContext.getDrawable(context, R.drawable.junk_type_icon)
        item.selectState = 1
        fc.emit(emptyFolderJunk to item)
    }

    /**
     * Log files, like tmp files below, go into systemFileJunk. The entry is built from the file
     * name, then its name and path are set to the full path.
     */
    private suspend fun scanLogFile(file: LogFile, fc: FlowCollector<Pair<JunkCategory, JunkItem>>) {
        val item = JunkEntry(file.name)
        item.name = file.path
        item.path = file.path
        item.size = file.size
        item.icon = AppContext.getDrawable(context, R.drawable.junk_type_icon)
        item.selectState = 1
        fc.emit(systemFileJunk to item)
    }

    private suspend fun scanTmpFile(file: TmpFile, fc: FlowCollector<Pair<JunkCategory, JunkItem>>) {
        val item = JunkEntry(file.name)
        item.selectState = 1
        item.size = file.size
        item.icon = AppContext.getDrawable(context, R.drawable.junk_type_icon)
        item.name = file.path
        item.path = file.path
        fc.emit(systemFileJunk to item)
    }

    private suspend fun scanAdJunk(ad: AdJunk, fc: FlowCollector<Pair<JunkCategory, JunkItem>>) {
        val item = JunkEntry(ad.path)
        item.icon = AppContext.getDrawable(context, R.drawable.junk_type_icon)
        item.size = ad.size
        item.name = ad.name
        item.selectState = 1
        fc.emit(adJunk to item)
    }

    /**
     * This call only builds the flow. startTime is taken now, so the duration logged when the
     * isolate scanner completes counts from this call, not from when collection starts.
     */
    suspend fun getJunks(): Flow<Pair<JunkCategory, JunkItem>> {
        val startTime = System.currentTimeMillis()
        // scannerConcurrency limits how many scanners run together and itemConcurrency how many results are turned into items
        // at once.
        val (scannerConcurrency, itemConcurrency) = parallelism

        val cacheCleaner = CacheCleaner(context)
        // loadApps emits the apps into this flow, and scanApp scans up to two of them at once.
        val cacheTask = flow { cacheCleaner.loadApps(this) }
            .flatMapMerge(2) { cacheCleaner.scanApp(it) }
            .onCompletion { cause ->
                Logger.log(if (cause == null) "App cache scanner complete" else "App cache scanner time out")
                // onCompletion also runs on cancellation or error, so each run appends whatever
                // cache items were found, sorted by size, to cacheJunks and replaces the
                // category's items with that list. It holds the list's lock, as the collector's
                // onEach does while it adds items.
                val cacheBeans = appCacheJunk.items
                synchronized(cacheBeans) {
                    Collections.sort(cacheBeans, JunkSizeComparator<Any>())
                    cacheJunks.addAll(cacheBeans)
                    appCacheJunk.items.clear()
                    appCacheJunk.items.addAll(cacheJunks)
                }
                appCacheJunk.allChecked = true
            }

        val residualTask = flow { ResidualJunkScanner(context).scan(this) }
            .onCompletion { cause ->
                Logger.log(if (cause == null) "Residual scanner complete" else "Residual scanner time out")
                residualJunk.allChecked = true
            }

        // Unlimited capacity keeps sends from suspending. The channel and the counter are passed
        // to start and to every scan call. receiveAsFlow ends only when the channel is closed, so
        // this task completes only when code holding the channel closes it.
        val emptyFolderChannel = Channel<File>(Channel.UNLIMITED)
        val emptyFolderCount = AtomicInteger()
        val emptyFoldersTask = emptyFolderChannel.receiveAsFlow()
            .flatMapMerge(2) { EmptyFolderJunkJob.scan(it, emptyFolderCount, emptyFolderChannel) }
            .flowOn(Dispatchers.IO)
            .onStart { EmptyFolderJunkJob.start(context, emptyFolderCount, emptyFolderChannel) }
            .onCompletion { cause ->
                Logger.log(if (cause == null) "Empty folder scanner complete" else "Empty folder scanner time out")
                emptyFolderJunk.allChecked = true
            }

        // This follows the same pattern as the empty-folder task but merges up to eight scan
        // calls. Its completion marks both apkJunk and systemFileJunk as checked, since both get
        // their items from it.
        val isolateChannel = Channel<Pair<Int, File>>(Channel.UNLIMITED)
        val isolateCount = AtomicInteger()
        val filesJunk = isolateChannel.receiveAsFlow()
            .flatMapMerge(8) { IsolateJunkFlow.scan(it, isolateCount, isolateChannel) }
            .onStart { IsolateJunkFlow.start(context, isolateCount, isolateChannel) }
            .onCompletion { cause ->
                val end = System.currentTimeMillis()
                Logger.log(if (cause == null) "Isolate file scanner complete:${end - startTime}" else "Isolate file scanner time out")
                apkJunk.allChecked = true
                systemFileJunk.allChecked = true
            }

        // Ad results arrive as AdJunk values and become preselected entries under adJunk.
        val ad = flow { AdJunkScanner(context).scan(this) }
            .onCompletion { cause ->
                Logger.log(if (cause == null) "Ad scanner complete" else "Ad scanner time out")
                adJunk.allChecked = true
            }

        // flattenMerge caps how many of the five scanners are collected at once; with scannerConcurrency = 2,
        // three wait until a running one completes.
        val junks = flowOf<Flow<Any>>(cacheTask, residualTask, emptyFoldersTask, filesJunk, ad)
            .flattenMerge(scannerConcurrency)
            .flatMapMerge(itemConcurrency) { junk ->
                flow<Pair<JunkCategory, JunkItem>> {
                    // Conversion stops as soon as the scan is cancelled, so no items are built for
                    // a collector that is gone.
                    currentCoroutineContext().ensureActive()
                    // Results of any type not listed here fall through the when and produce no
                    // item.
                    when (junk) {
                        is AppCacheInfo -> scanPackage(junk, this)
                        is ApkFile -> scanApkFile(junk, this)
                        is EmptyFolderFile -> scanEmptyFolderFile(junk, this)
                        is LogFile -> scanLogFile(junk, this)
                        is TmpFile -> scanTmpFile(junk, this)
                        is TempFileJunk -> scanTempFile(junk, this)
                        is AdJunk -> scanAdJunk(junk, this)
                    }
                }
            }
            .flowOn(Dispatchers.IO)
            .onEach { (category, item) ->
                // Cache entries only add their selected size; every other item joins its category.
                if (item is JunkTypeItem) {
                    if (!item.isGroup && item.selectState == 1) {
                        // For example, a selected entry whose junkSize() is 120 raises
                        // selectedSize from 1000 to 1120. Group entries and unselected entries add
                        // nothing.
                        category.selectedSize = item.junkSize() + category.selectedSize
                    }
                } else {
                    // onEach runs in the collector's coroutine, but the cache task's onCompletion
                    // rewrites appCacheJunk.items upstream of flowOn on an IO thread. Additions
                    // therefore take the same list lock.
                    synchronized(category.items) { category.addItem(item) }
                }
            }
        return junks
    }

    /**
     * These are read-only aliases for three of the categories.
     */
    val emptyFolder: JunkCategory
        get() = emptyFolderJunk
    val groupResidual: JunkCategory
        get() = residualJunk
    val groupAppCache: JunkCategory
        get() = appCacheJunk

    /** The Home card's quick scan: only the history placeholder entry. */
    fun historyJunkLoader(): Flow<Pair<JunkCategory, JunkItem>> = FakeJunkTransform(HistoryJunkLoader(this).load()).transform()
}
