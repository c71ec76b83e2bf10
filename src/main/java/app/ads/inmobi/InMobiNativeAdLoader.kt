/*
 * Loads an InMobi native ad for a placement taken from the request's ActivityTracker params. load
 * checks its inputs and stores the listener. It then reads the account id, layout and cover width
 * from the params' extra Bundle. Next it asks InMobiSdkHelper to initialize the SDK with that
 * account. Only a successful init builds and loads the InMobiNative, whose events go to an
 * InmobiNativeListener that is given this loader. Problems found here are reported through
 * onAdFailed, except a null listener, which throws. destroy releases the ad.
 */
package app.ads.inmobi

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import app.ads.loader.AdLoader
import app.ads.loader.BannerAdLoader
import def.ad.AdConfig2
import def.ad.AdError
import app.lock.support.ActivityTracker
import app.util2.ImageUtils
import com.inmobi.ads.InMobiNative
import selravex.applockfinger.fingerprintapplock.R

class InMobiNativeAdLoader : BannerAdLoader() {
    /**
     * Set in load before any use; reading it before load has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adConfig: ActivityTracker
    var nativeAd: InMobiNative? = null
    var listener: AdLoader.AdListener? = null
    var accountId: String = ""
    var placementId: String = ""
    val name = "InmobiNativeCard"
    val tag get() = name
    /**
     * Appends takeLastFive of placementId to the fixed name, so the result depends on load having
     * set the placement.
     */
    override fun getTrackingName(): String =
        name + "@" + takeLastFive(placementId)

    var layoutId = R.layout.ad_native_card
    var coverWidth = 0f
    /**
     * Clears the reference after destroying, so a second call does nothing; the activity argument
     * is unused.
     */
    override fun destroy(context: Activity) {
        if (nativeAd != null) {
            nativeAd!!.destroy()
            nativeAd = null
        }
    }

    override fun load(activity: Activity, request: AdConfig2, adListener: AdLoader.AdListener?) {
        val app = activity.applicationContext
        ImageUtils.getInstance().logMessage(app, "$name:load")
        // With a listener, bad input is reported even if the context is null; without one, nobody
        // can be told, so it throws.
        if (app == null || request.params == null || adListener == null) {
            if (adListener != null) {
                adListener.onAdFailed(app, AdError("$name:Please check params is right."))
                return
            }
            throw IllegalArgumentException("$name:Please check MediationListener is right.")
        }
        listener = adListener
        try {
            coverWidth = app.resources.displayMetrics.widthPixels.toFloat()
            // A params object of another type, or an extra that is not a Bundle, fails here and
            // ends in the outer catch as onAdFailed.
            val config: ActivityTracker = request.params as ActivityTracker
            this.adConfig = config
            val extra = config.extra as Bundle
            accountId = extra.getString("account_id", "")
            layoutId = extra.getInt("layout_id", R.layout.ad_native_card)
            // Defaults to the screen width, e.g. 1080f on a 1080-pixel-wide display, unless the
            // Bundle supplies cover_width.
            coverWidth = extra.getFloat("cover_width", coverWidth)
            if (TextUtils.isEmpty(accountId)) {
                adListener.onAdFailed(app, AdError("$name: accountId is empty"))
                ImageUtils.getInstance().logMessage(app, "$name:accountId is empty")
                return
            }
            // The placement string is later parsed with toLong, so a non-numeric id fails inside
            // the init callback's catch.
            val placementId: String = this.adConfig.data as String
            this.placementId = placementId
            // The native ad is requested only after the SDK has been initialized
            InMobiSdkHelper
                .initialize(activity, accountId, object : InitCallback {
                    override fun onResult(success: Boolean) {
                        if (success) {
                            val context = activity.applicationContext
                            try {
                                nativeAd = InMobiNative(
                                    context.applicationContext,
                                    this@InMobiNativeAdLoader.placementId.toLong(),
                                    InmobiNativeListener(
                                        context,
                                        this@InMobiNativeAdLoader,
                                        activity
                                    )
                                )
                                nativeAd?.load()
                            } catch (e: Throwable) {
                                ImageUtils.getInstance().logThrowable(context, e)
                                listener?.onAdFailed(context, AdError("$name:loadAd exception $e}"))
                            }
                        } else {
                            adListener.onAdFailed(app, AdError("$name: init failed"))
                            ImageUtils.getInstance().logMessage(app, "$name: init failed")
                        }
                    }
                })
        } catch (t: Throwable) {
            ImageUtils.getInstance().logThrowable(app, t)
            adListener.onAdFailed(app, AdError("$name:loadAd exception ${t}}"))
        }
    }
}
