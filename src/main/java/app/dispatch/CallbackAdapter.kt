/*
 * One object implements many unrelated callback interfaces. Each override casts target to the one
 * type it needs and forwards to it, so an instance only works for the callbacks that match the
 * target it was built with. Only invoke reads kind.
 */
package app.dispatch

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import app.ads.banner.AdReadyListener
import app.adapter.ThemeAdapter
import app.analytics.LockConfig
import app.analytics.LockSharedPrefs
import app.analytics.LogUtil
import app.auth.InstallationToken
import app.codec.CodecInfo
import app.codec.CodecUtil
import app.analytics.ScreenHelper
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.listeners.DialogListener
import app.lock.support.InterstitialAdManager
import def.viewer.FragmentHost
import app.player.PlayerConstants
import app.player.PlayerEvents
import app.player.PlayerListener
import app.player.TrackFormat
import app.session.VaultSession
import app.tracking.EventReceiver
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.my.target.A6TMC
import com.my.target.LTMC
import com.my.target.OTMC
import com.my.target.V0TMC
import com.my.target.V3TMC
import com.my.target.nativeads.NativeAd
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity
import java.net.HttpURLConnection
import selravex.applockfinger.fingerprintapplock.R

/**
 * Shared callback object; each callback casts [target] to the type it expects,
 * and [invoke] picks its action by [kind].
 */
class CallbackAdapter(
        val target: Any,
        val kind: Int
) :
        ThemeAdapter.ThemeClickListener,
        AdReadyListener,
        DialogListener.Event<Any?>,
        CodecUtil.ScoreProvider,
        EventReceiver,
        SuccessContinuation<Any?, Void?>,
        LTMC.BL1,
        V0TMC.AV1,
        OnApplyWindowInsetsListener {
    override fun onLogEvent(name: String, bundle: Bundle?) {
        // The cast throws ClassCastException if the adapter wraps another type, and smart-casts
        // target for the call below.
        target as VaultSession
        target.logger.logEvent(name, bundle)
    }

    /**
     * Keeps the largest navigation bar inset seen so far in target.displayFlags, which only grows,
     * and copies the current inset into the bottom_actions margin.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        target as ViewPagerActivity

        // 2 selects the navigation bar insets
        val newBottomMargin = insets.getInsets(2).bottom

        // Example: stored 0 and inset 48 stores 48 and sets the margin to 48. A later inset of 0
        // leaves 48 stored, takes the else branch and sets the margin to 0.
        if (newBottomMargin >= target.displayFlags) {
            target.displayFlags = newBottomMargin
            if (target.currentFragment is FragmentHost) {
                val fragment = target.currentFragment as? FragmentHost
                // When the fragment hides its bottom actions, the margin is set here and the
                // method returns early, skipping the fullscreen check.
                if (fragment != null && fragment.bottomActionsHidden) {
                    target.setBottomActionsVisible(false)
                    (target.findCachedView(R.id.bottom_actions).layoutParams as RelativeLayout.LayoutParams).bottomMargin = newBottomMargin
                    return insets
                }
            }
            if (!target.fullscreen) {
                target.setBottomActionsVisible(true)
            }
        } else {
            // A smaller inset hides the bottom actions only when no navigation bar height is
            // reported.
            if (ScreenHelper.getInstance().getNavigationBarHeight(target) == 0) {
                target.setBottomActionsVisible(false)
            }
        }
        val bottomActionsParams = target.findCachedView(R.id.bottom_actions).layoutParams as RelativeLayout.LayoutParams
        bottomActionsParams.bottomMargin = newBottomMargin
        return insets
    }

    override fun isMatch(candidate: Any?): Int {
        target as TrackFormat
        val codecInfo = candidate as CodecInfo
        // Returns 1 if the codec supports the format, 0 if not, and -1 when the capability query
        // throws.
        return try {
            if (codecInfo.supports(target)) 1 else 0
        } catch (e: CodecUtil.QueryException) {
            -1
        }
    }

    override fun then(result: Any?): Task<Void?> {
        target as HttpURLConnection
        // HttpURLConnection accepts request properties only before it connects, so this
        // continuation must run first. The completed Task lets the chain go on at once.
        target.setRequestProperty(
                "X-Goog-Firebase-Installations-Auth", (result as InstallationToken).token)
        return Tasks.forResult(null)
    }

    override operator fun invoke(listener: Any?) {
        // Kind 3 reports target's error. Every other value reports target's available commands.
        when (kind) {
            3 -> {
                target as PlayerListener
                (listener as PlayerEvents.Listener).onPlayerError(target.error)
            }
            else -> {
                target as PlayerConstants
                (listener as PlayerEvents.Listener).onAvailableCommandsChanged(target.availableCommands)
            }
        }
    }

    override fun onReady() {
        target as Activity
        LogUtil.logDefault("UnlockConfirmDialog, click Ad")
        // Records on the shared manager that an interstitial is showing, and when it was shown.
        InterstitialAdManager.getInstance().lastShowTime = System.currentTimeMillis()
        InterstitialAdManager.getInstance().adShowing = true

        // The guide flag is set once, only while the confirmation is not accepted. It is written
        // to both the config and the prefs so they agree.
        if (!LockConfig.getInstance(target).unlockConfirmClickOk) {
            val lockConfig = LockConfig.getInstance(target)
            if (!lockConfig.unlockConfirmShowGuide) {
                lockConfig.unlockConfirmShowGuide = true
                LockSharedPrefs.getInstance().putBoolean(target, "unlock_confirm_show_guide", true)
            }
        }
    }

    override fun a(ad: OTMC, text: String) {
        NativeAd.a(target as NativeAd, ad as A6TMC, text)
    }

    override fun d() {
        (target as V3TMC).k()
    }

}
