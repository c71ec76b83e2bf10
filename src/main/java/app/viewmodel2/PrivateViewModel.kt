/*
 * Holds a main-thread coroutine scope tied to the view model's life, a handler that reports
 * uncaught coroutine failures, and a loading flag as LiveData. The supervisor job stops one failed
 * child from cancelling its siblings.
 */
package app.viewmodel2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.SupervisorJob
import def.ra.ERA
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class PrivateViewModel : ViewModel() {

    @JvmField val scope: CoroutineScope = CoroutineScope(
        Dispatchers.Main + SupervisorJob())

    /**
     * The handler is not part of the scope, so a launch only reports failures if jobContext is
     * added to it.
     */
    val exceptionHandler: CoroutineExceptionHandler = LoggingExceptionHandler(
        CoroutineExceptionHandler.Key)

    /** What each launch adds to its dispatcher: the handler that reports failures. */
    @JvmField val jobContext: CoroutineContext = exceptionHandler

    class LoggingExceptionHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        // 上报协程中未捕获的异常
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ERA.a().c(exception)
        }
    }

    @JvmField val isLoading = MutableLiveData<Boolean>()

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope stops any running coroutines once the view model is cleared.
        scope.cancel()
    }

}
