package app.junk.scan

import app.junk.selection.JunkCategory
import app.junk.selection.JunkItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FakeJunkTransform(private val sourceFlow: Flow<Pair<JunkCategory, JunkItem>>) {

    fun transform(): Flow<Pair<JunkCategory, JunkItem>> = flow {
        sourceFlow.collect { pair ->
            val (category, junkItem) = pair
            category.addItem(junkItem)
            emit(pair)
        }
    }
}
