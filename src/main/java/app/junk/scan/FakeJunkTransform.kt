package app.junk.scan

import app.junk.selection.JunkCategory
import app.junk.selection.JunkItem
import app.lang.Pair2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FakeJunkTransform(private val sourceFlow: Flow<Pair2<JunkCategory, JunkItem>>) {

    fun transform(): Flow<Pair2<JunkCategory, JunkItem>> = flow {
        sourceFlow.collect { pair ->
            val (category, junkItem) = pair
            category.addItem(junkItem)
            emit(pair)
        }
    }
}
