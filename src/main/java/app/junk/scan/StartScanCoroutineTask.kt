/*
 * Wraps a call to startScan as a suspend function of a CoroutineScope, so it can be handed to a
 * coroutine launcher. A given progress callback is wrapped so that its result is discarded and
 * Unit returned. A null callback stays null. The four-argument constructor takes a Continuation
 * and ignores it.
 */
package app.junk.scan

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** A scan as a coroutine body: [JunkScanViewModel.startScan] for callers that launch one. */
class StartScanCoroutine(
    private val viewModel: JunkScanViewModel,
    private val deepScan: Boolean,
    private val onProgress: Function1<Long, Any?>?
) : suspend (CoroutineScope) -> Unit {

    constructor(
        viewModel: JunkScanViewModel,
        deepScan: Boolean,
        onProgress: Function1<Long, Any?>?,
        completion: Continuation<*>?
    ) : this(viewModel, deepScan, onProgress)

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.startScan(deepScan, onProgress?.let { callback -> { size: Long -> callback(size); Unit } })
    }
}
