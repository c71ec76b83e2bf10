package app.ads.inmobi

import android.app.Activity
import app.ads.loader.AdLoader
import app.ads.loader.NativeAdLoader2
import def.ad.AdConfig2
import def.ad.AdError

class InmobiVideoInfo : NativeAdLoader2() {
    val tag: String = "InmobiVideo"
    var detail = ""
    /**
     * The tracking name is the tag, an at sign, then takeLastFive(detail); detail starts empty.
     */
    override fun getTrackingName(): String {
        return "$tag@" + takeLastFive(detail)
    }

    override fun destroy(activity: Activity) {
    }

    /** This adapter has no video ad to load: every load fails. */
    override fun load(activity: Activity, config: AdConfig2, listener: AdLoader.AdListener?) {
        listener?.onAdFailed(activity, AdError("$tag:no video ad"))
    }
}
