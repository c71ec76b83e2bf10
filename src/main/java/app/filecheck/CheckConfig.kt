/*
 * Holds shared state for file checks. This is one coroutine scope, the private gallery directory
 * resolved once on first access, and a handler that passes uncaught coroutine exceptions to
 * ERA.a().c.
 */
package app.filecheck

import app.backup.AlbumHelper
import def.ra.ERA
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal object CheckConfig {

    /**
     * SupervisorJob lets one child coroutine fail without cancelling the others.
     */
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    val galleryDir = AlbumHelper.getPrivateDir()

    val exceptionHandler: CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                ERA.a().c(exception)
            }
        }
}
