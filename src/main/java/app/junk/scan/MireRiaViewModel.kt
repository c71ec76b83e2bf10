/*
 * Holds the live state of a junk clean pass. The worker posts status text and running byte totals
 * here, and cleanDone turns true at the end; the read-only LiveData views expose the same objects
 * to observers. pathNames maps each category title to itself and is written from the worker's IO
 * thread.
 */
package app.junk.scan

import androidx.lifecycle.LiveData
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.junk.selection.JunkCategory
import kotlinx.coroutines.launch
import app.welromex.AppResources
import app.viewmodel.AppViewModel
import selravex.applockfinger.fingerprintapplock.R
import java.util.HashMap

class MireRiaViewModel : AppViewModel() {
    public val cleanDone: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Starts at 0, so observers see zero before the first posted total.
     */
    public val cleanedSize: MutableLiveData<Long> = MutableLiveData<Long>(0L)
    public val cleanedSizeData: LiveData<Long> = cleanedSize
    public val statusText: MutableLiveData<String> = MutableLiveData()
    public val statusTextData: LiveData<String> = statusText
    public val pathNames: HashMap<String, String> = HashMap()

    /** Cleans the checked items of [items] in this view model's scope (see CleanJunkWorker). */
    fun cleanSelectedJunkItems(items: List<JunkCategory>, context: Context) {
        // Launching in viewModelScope cancels the pass when the view model is cleared; passing the
        // application context keeps a long pass from holding the caller's Activity.
        viewModelScope.launch {
            CleanJunkLambda(items, this@MireRiaViewModel, context.applicationContext)()
        }
    }

    public companion object {
        /**
         * Maps sortOrder 1 to 6 to category names. Any other value, including 0 or a negative
         * number, gives the empty-folder name.
         */
        public fun junkTitle(mdm: MireRiaViewModel, sortOrder: Int): String {
            return when (sortOrder) {
                1 -> AppResources.string3(R.string.ad_junk)
                2 -> AppResources.string3(R.string.apk_junk)
                3 -> AppResources.string3(R.string.app_cache_junk)
                4 -> AppResources.string3(R.string.residual_junk)
                5 -> AppResources.string3(R.string.system_file)
                6 -> AppResources.string3(R.string.temporary_files)
                else -> AppResources.string3(R.string.empty_folder)
            }
        }
    }
}
