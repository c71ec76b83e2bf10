package cylalin.emoji2.text

import def.datastore.ContextProvider

object BTEA {
    /** The stores' default context: the application context of [ContextHolder]. */
    @JvmField
    val b: ContextProvider = ContextProvider { ContextHolder.appContext }
}
