package app.junk.scan

import cylalin.activity.AppHelpers
import app.junk.selection.JunkCategory
import app.junk.selection.JunkEntry
import app.junk.selection.JunkItem
import app.welromex.AppResources
import app.junk.CleanerSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import selravex.applockfinger.fingerprintapplock.R

class HistoryJunkLoader(private val model: JunkScanModel) {

    fun load(): Flow<Pair<JunkCategory, JunkItem>> = flow {
        val name = AppResources.getString3(R.string.history_residual)
        val historyPath = "/storage/emulated/0/.history/junk"
        val fakeSize = CleanerSettings.getFakeJunkFileSize2()

        val item = JunkEntry(name).apply {
            path = historyPath
            size = fakeSize
            icon = AppHelpers.getDrawable(model.context, R.drawable.junk_type_icon)
            checkState = 1
        }

        emit(Pair(model.residualJunk, item))
    }
}
