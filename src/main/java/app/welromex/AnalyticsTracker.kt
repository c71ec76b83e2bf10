/*
 * One shared instance comes from getInstance(), and the private constructor stops any others.
 * Flags live in the "analytics_tracker" preference file, which is looked up on every call.
 * putBoolean uses apply(), so the value reaches disk later, but reads through the same
 * SharedPreferences see it at once. getFlag treats a missing key as false.
 */
package app.welromex

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

/** Usage flags of the cleaner, kept in their own preferences; analytics events are only logged. */
class AnalyticsTracker private constructor() {

    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("analytics_tracker", Context.MODE_PRIVATE)

    fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean =
        getPreferences(context).getBoolean(key, defValue)

    fun putBoolean(context: Context, key: String, value: Boolean) {
        getPreferences(context).edit().putBoolean(key, value).apply()
    }

    fun getFlag(context: Context, key: String): Boolean = getBoolean(context, key, false)

    fun record(context: Context, event: String, value: Int) {
        Log.d("AnalyticsTracker", "$event: $value")
    }

    fun recordCleanResult(context: Context, event: String, value: Long) {
        Log.d("AnalyticsTracker", "$event: $value")
    }

    companion object {
        private val instance = AnalyticsTracker()

        @JvmStatic
        fun getInstance(): AnalyticsTracker = instance
    }
}
