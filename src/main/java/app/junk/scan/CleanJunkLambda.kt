/*
 * Counts the currently selected paths on the calling coroutine, then runs a CleanJunkWorker with
 * that count on the IO dispatcher, suspending until the whole clean pass has finished.
 */
package app.junk.scan

import android.content.Context
import app.junk.selection.JunkCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CleanJunkLambda(
    private val items: List<JunkCategory>,
    private val viewModel: MireRiaViewModel,
    private val context: Context
) {
    public suspend operator fun invoke() {
        val selectedCount = SelectedJunkItems.countSelectedPaths()

        withContext(Dispatchers.IO) {
            CleanJunkWorker(items, viewModel, selectedCount, context).run()
        }
    }
}
