/*
 * Switches the scan screen's header background to match the running junk total by cross-fading
 * three stacked banners. A stage is entered only while its target banner is still INVISIBLE, so
 * calling this again does not restart a fade. Each call runs at most one transition.
 */
package app.mireria

import android.view.View
import applock.lockapps.fingerprint.password.locker.activity.JunkScanActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class RefreshTotalCoroutine(@JvmField val activity: JunkScanActivity) : suspend (CoroutineScope) -> Unit {

    /**
     * Takes a continuation argument, discards it, and builds the same object as the primary
     * constructor.
     */
    constructor(activity: JunkScanActivity, completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) {
        val total = activity.totalJunkSize
        // Between 100 MB and 500 MB: fade from the normal to the medium banner.
        if (total > 100L * 1024 * 1024 && total < 500L * 1024 * 1024 &&
            activity.getFadeBanner().mediumJunkBg.getVisibility() == View.INVISIBLE
        ) {
            activity.getFadeBanner().mediumJunkBg.setVisibility(View.VISIBLE)
            activity.getFadeBanner().smallJunkBg.animate().setDuration(500L)
                .alpha(0f)
            activity.getFadeBanner().mediumJunkBg.animate().setDuration(500L)
                .alpha(1f)
            return
        }
        // The total is read again here. At exactly 500 MB no stage runs: 524288000 fails the
        // strict < test above and passes the <= test here.
        if (activity.totalJunkSize <= 500L * 1024 * 1024 ||
            activity.getFadeBanner().largeJunkBg.getVisibility() != View.INVISIBLE
        ) {
            return
        }
        // Above 500 MB: fade to the large banner, from the medium one if it is showing.
        if (activity.getFadeBanner().mediumJunkBg.getVisibility() != View.VISIBLE) {
            activity.getFadeBanner().largeJunkBg.setVisibility(View.VISIBLE)
            activity.getFadeBanner().smallJunkBg.animate().setDuration(500L)
                .alpha(0f)
            activity.getFadeBanner().largeJunkBg.animate().setDuration(500L)
                .alpha(1f)
            return
        }
        activity.getFadeBanner().largeJunkBg.setVisibility(View.VISIBLE)
        // The large banner is made visible first. After 200 ms the medium banner fades out while
        // the large one fades in, both over 600 ms.
        delay(200L)
        activity.getFadeBanner().mediumJunkBg.animate().setDuration(600L)
            .alpha(0f)
        activity.getFadeBanner().largeJunkBg.animate().setDuration(600L)
            .alpha(1f)
    }
}
