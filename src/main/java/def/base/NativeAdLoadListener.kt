/*
 * Updates the clean-result layout when an ad loads, or hides the slot when loading fails.
 */
package def.base

import app.ads.banner.BannerAdHolder
import applock.lockapps.fingerprint.password.locker.activity.MireRiaActivity

/** The clean-result ad slot: shows the ad once loaded, or gives the space up when none comes. */
class NativeAdLoadListener(private val activity: MireRiaActivity) : BannerAdHolder.LoadCallback {
    override fun onLoaded() {
        // Skips layout work on a screen that is already closing.
        if (!activity.isFinishing) activity.updateAdLayout()
    }

    override fun onFailed() {
        // The flag is set before the layout is updated, so updateAdLayout sees it, and it is set
        // even when the screen is finishing.
        activity.adHidden = true
        if (!activity.isFinishing) activity.updateAdLayout()
    }
}
