/*
 * Exposes ContextHolder.appContext to Java callers as a static getContext().
 */
package app.junk.scan

import android.content.Context
import cylalin.emoji2.text.ContextHolder

object AppContextProvider {
    @JvmStatic
    fun getContext(): Context = ContextHolder.appContext
}
