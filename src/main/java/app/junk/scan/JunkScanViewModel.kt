package app.junk.scan

import androidx.lifecycle.LiveData
import cylalin.lifecycle.RLA
import app.junk.selection.JunkCategory
import app.junk.selection.JunkItem
import app.viewmodel.AppViewModel
import def.rh.HRH

class JunkScanViewModel : AppViewModel() {
    val scanner = JunkScanModel()
    val groups: LiveData<List<JunkCategory>> = RLA(scanner.getJunkCategories())
    val scanState = RLA<ScanState>()
    val selection = RLA<HRH<JunkCategory, JunkItem>>()

    /**
     * Totals start at zero because the scan adds each item's size to the current value with !!.
     */
    val junkSizeData = RLA(0L)
    val junkSize: LiveData<Long> = junkSizeData
    val cacheSizeData = RLA(0L)
    val cacheSize: LiveData<Long> = cacheSizeData
}
