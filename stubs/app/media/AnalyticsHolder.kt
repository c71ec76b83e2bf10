// Stand-in for the app's analytics SDK holder and its trackEvent extension: records nothing.
package app.media

import android.content.Context

object AnalyticsHolder {
    @JvmStatic
    val context: Context
        get() = def.app.AppContextHolder.getAppContext()
}

fun Context?.trackEvent(category: String, event: String) {
}
