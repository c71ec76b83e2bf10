/*
 * Holds one application Context; reading it before it is set throws.
 */
package cylalin.emoji2.text

import android.content.Context

/** The application context, stored by KotprefInitProvider when the process starts. */
object ContextHolder {
    @JvmStatic
    lateinit var appContext: Context
}
