/*
 * Wraps Activity.findViewById as a two-argument function that returns the view or null; the
 * companion holds one shared instance, since the class keeps no state.
 */
package app.view

import android.app.Activity
import android.view.View
import kotlin.jvm.internal.Lambda

internal class ActivityFindViewFunction : Lambda<View?>(2), Function2<Activity, Int, View?> {
    override fun invoke(p1: Activity, p2: Int): View? {
        return p1.findViewById<View>(p2)
    }

    companion object {
        val instance: ActivityFindViewFunction = ActivityFindViewFunction()
    }
}
