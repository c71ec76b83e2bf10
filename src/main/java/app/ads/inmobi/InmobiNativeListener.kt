/*
 * Receives InMobi native ad callbacks, logs each one under the loader's tag, and forwards some of
 * them to the loader's listener. Most callbacks only log. Clicks, impressions and load failures
 * are forwarded as they arrive. On a successful load, the listener inflates the loader's layout,
 * fills it from the ad, and hands the finished view to onAdRendered, or reports a failure if any
 * step throws. The loader supplies the tag, layout, cover width, placement id and listener, and
 * when that listener is null each forward is skipped.
 */
package app.ads.inmobi

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import def.ad.AdData
import def.ad.AdError
import app.imageloader.BitmapLoader
import app.mireria.JunkScanClickListener
import app.util2.ImageUtils as DebugLogger
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.ads.listeners.NativeAdEventListener
import selravex.applockfinger.fingerprintapplock.R

class InmobiNativeListener(val context: Context, val config: InMobiNativeAdLoader, val activity: Activity) :
    NativeAdEventListener() {

    override fun onAdClicked(ad: InMobiNative) {
        DebugLogger.getInstance().logMessage(context, "${config.tag}:onAdClicked")
        config.listener?.onAdClicked(context)
    }

    override fun onAdFetchSuccessful(ad: InMobiNative, info: AdMetaInfo) {
        DebugLogger.getInstance().logMessage(context, "${config.tag}:onAdReceived")
    }

    override fun onAdFullScreenDismissed(ad: InMobiNative) {
        DebugLogger.getInstance().logMessage(context, "${config.tag}:onAdFullScreenDismissed")
    }

    override fun onAdFullScreenDisplayed(ad: InMobiNative) {
        DebugLogger.getInstance().logMessage(context, "${config.tag}:onAdFullScreenDisplayed")
    }

    override fun onAdFullScreenWillDisplay(ad: InMobiNative) {
        DebugLogger.getInstance().logMessage(context, "${config.tag}:onAdFullScreenWillDisplay")
    }

    override fun onAdImpressed(ad: InMobiNative) {
        DebugLogger.getInstance().logMessage(context, "${config.tag}:onAdImpressed")
        config.listener?.onAdImpression(context)
    }

    override fun onAdLoadFailed(ad: InMobiNative, status: InMobiAdRequestStatus) {
        // The failure is forwarded before it is logged, and its text carries the SDK status code
        // and message.
        config.listener?.onAdFailed(context, AdError("${config.tag}:onAdLoadFailed, errorCode: ${status.statusCode} # ${status.message}"))
        DebugLogger.getInstance().logMessage(context, "${config.tag}:onAdLoadFailed, errorCode: ${status.statusCode} # ${status.message}")
    }

    override fun onAdLoadSucceeded(ad: InMobiNative, info: AdMetaInfo) {
        DebugLogger.getInstance().logMessage(context, "${config.tag}:onAdLoadSucceeded")
        val applicationContext = activity.applicationContext
        // Builds the native ad view; null when inflating or binding fails
        val view: ViewGroup? = try {
            // The layout is inflated with no parent, so its root must be a ViewGroup; any other
            // root makes the cast throw, and the catch reports a failure.
            val group = LayoutInflater.from(applicationContext).inflate(config.layoutId, null) as ViewGroup
            val titleView = group.findViewById<TextView>(R.id.ad_title_textview)
            val describeView = group.findViewById<TextView>(R.id.ad_describe_textview)
            val actionButton = group.findViewById<Button>(R.id.ad_action_button)
            val iconView = group.findViewById<ImageView>(R.id.ad_icon_imageview)
            val coverView = group.findViewById<ImageView>(R.id.ad_cover_imageview)
            val mediaLayout = group.findViewById<LinearLayout>(R.id.ad_cover_mediaview)
            // The static cover image is hidden, and the SDK's primary view is shown in the media
            // layout instead, sized to the loader's cover width truncated to an Int.
            coverView.visibility = View.GONE
            mediaLayout.visibility = View.VISIBLE
            mediaLayout.addView(ad.getPrimaryViewOfWidth(applicationContext, mediaLayout, mediaLayout, config.coverWidth.toInt()))
            titleView.text = ad.adTitle
            describeView.text = ad.adDescription
            actionButton.text = ad.adCtaText
            // The icon loads in the background and the callback binds it to iconView later, so the
            // view can reach onAdRendered before its icon appears.
            BitmapLoader.loadBitmapAsync(activity, ad.adIconUrl, NativeBitmapViewCallback(config, iconView), true)
            // Clicks are handled on the whole group, and the button is made non-clickable so it
            // does not take the tap as its own click.
            group.setOnClickListener(JunkScanClickListener(ad, 2))
            actionButton.isClickable = false
            group
        } catch (e: Throwable) {
            DebugLogger.getInstance().logThrowable(applicationContext, e)
            // A thrown step reports onAdFailed here, and the null result then reports a second
            // failure below, so one load can yield two failures.
            config.listener?.onAdFailed(applicationContext, AdError("${config.tag}:loadAd exception $e}"))
            null
        }
        if (view != null) {
            // The AdData passed along holds two fixed codes, the placement id and null.
            config.listener?.onAdRendered(context, view, AdData("IM", "NC", config.placementId, null))
        } else {
            config.listener?.onAdFailed(context, AdError("${config.tag}:onAdLoadFailed view == null"))
        }
    }

    override fun onAdStatusChanged(nativeAd: InMobiNative) {
        DebugLogger.getInstance().logMessage(context, "${config.tag}:onAdStatusChanged")
    }

    override fun onUserWillLeaveApplication(ad: InMobiNative) {
        DebugLogger.getInstance().logMessage(context, "${config.tag}:onUserWillLeaveApplication")
    }
}
