/*
 * Runs a junk scan for JunkScanViewModel: it empties the categories, collects found items under a
 * timeout while adding to the size totals, then on an IO coroutine sorts categories, prunes
 * duplicate empty folders, recomputes totals and sets SCAN_SUCCESS. startScan sets LiveData
 * directly, so it must be called on the main thread.
 */
package app.junk.scan

import androidx.lifecycle.viewModelScope
import app.junk.scan.ScanState.SCANNING
import app.junk.scan.ScanState.SCAN_SUCCESS
import app.junk.selection.JunkFolderItem
import app.junk.CleanerSettings
import def.kc.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

suspend fun JunkScanViewModel.startScan(deepScan: Boolean, onProgress: ((Long) -> Unit)?) {
    // A call during an ongoing scan returns at once.
    if (scanState.value == SCANNING) return
    scanState.value = SCANNING

    val scanBegin = System.currentTimeMillis()
    // The limit is in seconds, so 30 becomes 30000 ms; on timeout collection is cancelled and null
    // returned.
    val timeResult = withTimeoutOrNull(Logger.scanTimeoutSeconds * 1000) {
        scanAndFilter(deepScan, scanBegin, onProgress)
    }

    if (timeResult == null) {
        Logger.log("scan time out")
    }
}

private suspend fun JunkScanViewModel.scanAndFilter(
    deepScan: Boolean,
    scanBegin: Long,
    onProgress: ((Long) -> Unit)?
) {
    // Results of an earlier scan are cleared before loading.
    scanner.junkCategories.forEach {
        it.selectedSize = 0
        it.children.clear()
        it.updateCheckState()
    }

    val loadJunks = if (!deepScan) {
        scanner.getJunks()
    } else {
        scanner.historyJunkLoader()
    }

    // Group items stay out of the totals; only checkedState 1 adds to the checked total, e.g. a
    // checked 4096-byte file adds 4096 to both.
    loadJunks.onEach { result ->
        selection.value = result

        val junkItem = result.second
        if (!junkItem.isGroup) {
            junkSizeData.value = junkSizeData.value!! + junkItem.size
            if (junkItem.checkedState == 1) {
                cacheSizeData.value = cacheSizeData.value!! + junkItem.size
            }
        }
    }.catch { e ->
        scanState.value = SCAN_SUCCESS
    }.onCompletion {
        // Skip the filtering step only when the scope's job exists and is no longer active
        val jobIsActive = viewModelScope.coroutineContext[Job]?.isActive
        if (jobIsActive == false) return@onCompletion

        Logger.log("JunkScanTime-- ${System.currentTimeMillis() - scanBegin}ms   scan end")

        // Runs in viewModelScope, so filtering is outside the timeout and may finish after
        // startScan returns.
        viewModelScope.launch(Dispatchers.IO) {
            filterJunk(deepScan, onProgress)
        }
    }.collect()

}

private suspend fun JunkScanViewModel.filterJunk(deepScan: Boolean, onProgress: ((Long) -> Unit)?) {
    if (scanner == null) return

    // True only when an empty folder was removed; any exception while sorting or pruning gives
    // false.
    val junkGroupFound = try {
        scanner.junkCategories.forEach {
            it.allChecked = true
            if (it.children != null && it.children.size > 1)
                it.children.sortWith(JunkSizeComparator<Any>())
        }

        val emptyFolder = scanner.emptyFolder.children
        val residualFolder = scanner.groupResidual.children
        val appCacheFolder = scanner.groupAppCache.children

        // Empty folders already listed as residual junk or as an app cache folder are removed
        emptyFolder.filter { fem ->
            residualFolder.any {
                // Residual matches need only the title; app cache matches must also be groups.
                fem.title == it.title
            } || appCacheFolder.any { efm ->
                efm.isGroup && efm.title == fem.title
            }
        }.also {
            emptyFolder.removeAll(it)
        }.isNotEmpty()
    } catch (e: Throwable) {
        false
    }

    var scanfinishSize = 0L
    // Groups add their children's bean sizes, e.g. files of 100 and 200 bytes give 300.
    scanner.junkCategories.forEach { jc ->
        jc.children.forEach {
            if (!it.isGroup) {
                scanfinishSize += it.size
            } else {
                (it as JunkFolderItem).children.forEach {
                    scanfinishSize += it.bean.size
                }
            }
        }
    }
    CleanerSettings.lastScanSize = scanfinishSize


    // Totals are re-posted only if pruning removed something, using postValue since this runs on
    // IO.
    if (junkGroupFound) {
        //过滤后重新赋值
        junkSizeData.postValue(CleanerSettings.lastScanSize)

        var appCacheFinishSize = 0L
        scanner.junkCategories.forEach { jc ->
            jc.children.forEach {
                // Inside groups each child counts by its own checked flag.
                if (it.checkedState == 1 && !it.isGroup) {
                    appCacheFinishSize += it.size
                } else if (it.isGroup) {
                    (it as JunkFolderItem).children.forEach {
                        if (it.checked) {
                            appCacheFinishSize += it.bean.size
                        }
                    }
                }
            }
        }
        cacheSizeData.postValue(appCacheFinishSize)
    }

    val scanEndTime = System.currentTimeMillis()
    CleanerSettings.scanTime = scanEndTime

    if (deepScan) {
        delay(2000)
    }

    // setValue needs the main thread; onProgress gets only the final total.
    withContext(Dispatchers.Main) {
        scanState.value = SCAN_SUCCESS
        onProgress?.invoke(CleanerSettings.lastScanSize)
    }
}
