/*
 * Static forwards to kotlinx.coroutines, kotlin.random and the collection functions, callable from
 * Java.
 */
package app.clean

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The app's coroutine, collection and random helpers over kotlinx.coroutines and the Kotlin stdlib. */
object FlowUtils {

    /**
     * launch with a default mask: bit 1 set means the default context, bit 2 the default start;
     * start is the ordinal of [CoroutineStart].
     */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: Int,
               block: Function2<*, *, *>, mask: Int, unused: Any?): Job {
        // Bit 1 or a null context gives EmptyCoroutineContext, so the job runs in the scope's own
        // context; mask 3, for example, ignores both context and start.
        val ctx = if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context
        // When bit 2 is clear, start must be a valid ordinal (0 DEFAULT, 1 LAZY, 2 ATOMIC, 3
        // UNDISPATCHED), or the array index throws.
        val st = if (mask and 2 != 0) CoroutineStart.DEFAULT else CoroutineStart.values()[start]
        // The cast is unchecked, so block must be a suspend function with the scope as receiver;
        // any other function fails only when the coroutine runs.
        @Suppress("UNCHECKED_CAST")
        return scope.launch(ctx, st, block as suspend CoroutineScope.() -> Unit)
    }

    /**
     * All five return Random(seed), so the same seed yields the same sequence.
     */
    @JvmStatic fun newRandom(seed: Long): Random = Random(seed)
    @JvmStatic fun newRandomSource(seed: Long): Random = Random(seed)
    @JvmStatic fun randomSource(seed: Long): Random = Random(seed)
    @JvmStatic fun seededRandom(seed: Long): Random = Random(seed)
    @JvmStatic fun fromSeed(seed: Long): Random = Random(seed)

    /**
     * These three copy the input, so later changes to the array don't show in the list.
     */
    @JvmStatic fun <T> toList(array: Array<T>): List<T> = array.toList()
    @JvmStatic fun <T> arrayListOf(array: Array<T>): ArrayList<T> = ArrayList(array.toList())
    @JvmStatic fun <T> collectFiles(vararg items: T): ArrayList<T> = ArrayList(items.toList())

    /**
     * null sorts first, so compareValues(null, 1) is negative.
     */
    @JvmStatic fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int = kotlin.comparisons.compareValues(a, b)

    /**
     * Suspends until an element matches, and throws NoSuchElementException if the flow ends
     * without one.
     */
    suspend fun <T> firstMatching(flow: Flow<T>, predicate: suspend (T) -> Boolean): T = flow.first(predicate)
}
