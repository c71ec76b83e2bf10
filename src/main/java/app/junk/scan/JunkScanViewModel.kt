/*
 * Holds the scan screen's state: the scanner and its categories, the scan phase, the latest found
 * item, and running totals of all junk and of checked junk.
 */
package app.junk.scan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.junk.selection.JunkCategory
import app.junk.selection.JunkItem
import app.viewmodel.AppViewModel

class JunkScanViewModel : AppViewModel() {
    val scanner = JunkScanModel()
    val groups: LiveData<List<JunkCategory>> = MutableLiveData(scanner.junkCategories)
    val scanState = MutableLiveData<ScanState>()
    val selection = MutableLiveData<Pair<JunkCategory, JunkItem>>()

    /**
     * Both totals start at zero and are added to per item while a scan collects.
     */
    val junkSizeData = MutableLiveData(0L)
    val junkSize: LiveData<Long> = junkSizeData
    val cacheSizeData = MutableLiveData(0L)
    val cacheSize: LiveData<Long> = cacheSizeData

    /** The categories, as the scan screen reads them when the scan has finished. */
    @JvmField
    val junkGroupData: LiveData<List<JunkCategory>> = groups
}
