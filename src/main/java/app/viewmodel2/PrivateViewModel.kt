package app.viewmodel2

import cylalin.lifecycle.E0LA
import cylalin.lifecycle.RLA
import app.clean.PAM
import def.ra.ERA
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class PrivateViewModel : E0LA() {

    /**
     * The scope is built without exceptionHandler, so the handler must be added to each launch
     * that should report failures.
     */
    val scope: CoroutineScope = CoroutineScope(
        Dispatchers.Main + PAM.d(null, 1))

    val exceptionHandler: CoroutineExceptionHandler = LoggingExceptionHandler(
        CoroutineExceptionHandler.Key)

    /**
     * Registered under CoroutineExceptionHandler.Key, so it replaces any other handler in a
     * context it joins.
     */
    class LoggingExceptionHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        // 上报协程中未捕获的异常
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ERA.a().c(exception)
        }
    }

    val isLoading = RLA<Boolean>()

}
