/*
 * Supplies the context through a lambda that reads ContextHolder only when the provider is called.
 */
package cylalin.emoji2.text

import def.datastore.ContextProvider

object DefaultContextProvider {
    /** The stores' default context: the application context of [ContextHolder]. */
    @JvmField
    val provider: ContextProvider = ContextProvider { ContextHolder.appContext }
}
