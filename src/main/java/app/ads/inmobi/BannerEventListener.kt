/*
 * Forwards InMobi banner callbacks to the loader wrapper's listener, first logging each event
 * under the wrapper's name. Clicks and unlocked rewards both reach onAdClicked, dismissal reaches
 * onAdClosed and display reaches onAdImpression. A successful load reports onAdRendered with the
 * activity and container that were given at construction. Fetch success and the user leaving the
 * app are only logged. Every listener call uses a safe call, so nothing is forwarded while the
 * wrapper has no listener.
 */
package app.ads.inmobi

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import def.ad.AdData
import def.ad.AdError
import app.util2.ImageUtils

class BannerEventListener(
    val context:Context, val wrapper: InMobiBannerAdLoader, val activity:Activity, val container:FrameLayout
)
    : BannerAdEventListener() {
    override fun onAdClicked(inMobiBanner: Any?, map: MutableMap<Any?, Any?>?) {
        ImageUtils.getInstance().logMessage(context, wrapper.name + ":onAdClicked")
        wrapper.listener?.onAdClicked(context)
    }

    override fun onAdDismissed(inMobiBanner: InMobiBanner) {
        ImageUtils.getInstance().logMessage(context, wrapper.name + ":onAdDismissed")
        wrapper.listener?.onAdClosed(context)
    }

    override fun onAdDisplayed(inMobiBanner: InMobiBanner) {
        ImageUtils.getInstance().logMessage(context, wrapper.name + ":onAdDisplayed")
        wrapper.listener?.onAdImpression(context)
    }

    /**
     * Only logged: the listener hears about the ad once onAdLoadSucceeded fires.
     */
    override fun onAdFetchSuccessful(inMobiBanner: Any?, adMetaInfo: AdMetaInfo?) {
        ImageUtils.getInstance().logMessage(context, wrapper.name + ":onAdFetchSuccessful")
    }

    override fun onAdLoadFailed(
        inMobiBanner: Any?,
        inMobiAdRequestStatus: InMobiAdRequestStatus
    ) {
        // The status code and message go into the AdError text, for example "name:onAdLoadFailed,
        // errorCode: X # msg", and the same text is logged afterwards.
        wrapper.listener?.onAdFailed(
            context, AdError(
                wrapper.name + ":onAdLoadFailed, errorCode: " +
                        inMobiAdRequestStatus.statusCode + " # " + inMobiAdRequestStatus.message
            )
        )
        ImageUtils.getInstance().logMessage(
            context,
            (wrapper.name + ":onAdLoadFailed, errorCode: " +
                    inMobiAdRequestStatus.statusCode + " # " + inMobiAdRequestStatus.message)
        )
    }

    override fun onAdLoadSucceeded(inMobiBanner: Any?, adMetaInfo: AdMetaInfo?) {
        ImageUtils.getInstance().logMessage(context, wrapper.name + ":onAdLoadSucceeded")
        // The AdData carries the tags "IM" and "B", the wrapper's placementId and a null last
        // field.
        wrapper.listener?.onAdRendered(activity,container,
            AdData("IM","B", wrapper.placementId,null))
    }

    /**
     * An unlocked reward is reported to the listener as a click.
     */
    override fun onRewardsUnlocked(inMobiBanner: InMobiBanner, map: Map<Any?, Any?>) {
        ImageUtils.getInstance().logMessage(context, wrapper.name + ":onRewardsUnlocked")
        wrapper.listener?.onAdClicked(context)
    }

    override fun onUserLeftApplication(inMobiBanner: InMobiBanner) {
        ImageUtils.getInstance().logMessage(context, wrapper.name + ":onUserLeftApplication")
    }


}
