/*
 * Tracks whether an activity is in the foreground by setting a shared flag on resume and clearing
 * it on pause; every other lifecycle callback does nothing. The flag only changes once this object
 * is registered as the application's lifecycle callbacks.
 */
package app.display2

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 记录当前是否有 Activity 处于前台
 */
object ActivityTracker: Application.ActivityLifecycleCallbacks {
    var isInForeground = false
        private set

    override fun onActivityResumed(activity: Activity) {
        isInForeground = true
    }

    override fun onActivityPaused(activity: Activity) {
        // When one activity replaces another, the old one pauses before the new one resumes, so
        // the flag ends up true.
        isInForeground = false
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
