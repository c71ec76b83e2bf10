// ContinuationImpl is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.junk.scan

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class OnAppCacheContinuation(val model: JunkScanModel, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var rawResult: Any? = null
    var resultFlags: Int = 0
    var scanState: Any? = null
    var packageName: Any? = null
    var totalSize: Any? = null
    var hasCache: Boolean = false
    var junkList: Any? = null
    var apps: Any? = null
    var cacheFiles: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        rawResult = result
        resultFlags = resultFlags or Integer.MIN_VALUE
        return model.onAppCache(null, null, this)
    }
}
