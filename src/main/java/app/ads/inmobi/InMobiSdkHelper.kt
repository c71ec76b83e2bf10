/*
 * Runs InMobi SDK initialization at most once per process, guarded by the shared flags
 * initializing and initialized. initialize builds a GDPR consent JSON from the stored consent
 * status and posts an ActionRunnable with it to the activity's UI thread. InitListener takes the
 * SDK's completion result, clears initializing, sets initialized only on success and reports the
 * outcome to the callback. The string constants give the class names of the loaders used for each
 * ad type.
 */
package app.ads.inmobi

import android.app.Activity
import com.google.ads.consent.ConsentStatus
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import def.prefs.PrefsHelper
import app.util2.ImageUtils
import org.json.JSONException
import org.json.JSONObject

object InMobiSdkHelper {
    var initializing = false
    var initialized = false
    val instance: InMobiSdkHelper? = null

        val BANNER = InMobiBannerAdLoader::class.java.name
        val NATIVE = InMobiNativeAdLoader::class.java.name
        // The native loader also fills the native-banner slots (ad-config keys "in-n" and "in_m-nb-").
        val NATIVE_BANNER = NATIVE
        val rewardedClass = InMobiRewardedAdLoader::class.java.name
        val INTERSTITIAL = InMobiInterstitialAdLoader::class.java.name
        val appOpenClass =
            InmobiVideoInfo::class.java.name

    /**
     * The callback gets true at once if already initialized, and false at once if a run is in
     * progress or setup throws. Otherwise the result comes later from the posted work.
     */
    fun initialize(activity: Activity, account_id: String, callback: InitCallback) {
        // A second call made while the first is still running gets false, even if that first run
        // later succeeds.
        if (!initializing) {
            initializing = true
            if (!initialized) {
                try {
                    val consent = JSONObject()
                    consent.apply{
                        try {
                                // The consent-available flag is always true. gdpr is "1" only for
                                // PERSONALIZED, and any other stored status gives "0".
                                put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, true)
                            if(PrefsHelper.getConsentStatus(activity.applicationContext)
                                    ==ConsentStatus.PERSONALIZED){
                                put("gdpr", "1")
                            }else{
                                put("gdpr", "0")
                            }
                                put(InMobiSdk.IM_GDPR_CONSENT_IAB, "")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                    val r = ActionRunnable(
                        activity, account_id, consent, callback, 0)
                    activity.runOnUiThread(r)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // Resetting the flag lets a later call try again after a failure.
                    initializing = false
                    callback.onResult(false)
                }
            } else {
                // Nothing reaches the SDK on this path, and the flag is cleared before the success
                // report.
                initializing = false
                callback.onResult(true)
            }
        } else {
            callback.onResult(false)
        }
    }

    class InitListener(
        private val callback: InitCallback,
        private val activity: Activity
    ) : SdkInitializationListener {
        override fun onInitializationComplete(error: Error?) {
            // A null error means success. On failure initialized stays false, so the next
            // initialize call starts over.
            if (error == null) {
                initializing = false
                initialized = true
                callback.onResult(true)
                ImageUtils.getInstance()
                    .logMessage(activity.applicationContext, "InMobi Init Successful")
            } else {
                initializing = false
                callback.onResult(false)
                ImageUtils.getInstance().logMessage(
                    activity.applicationContext,
                    "InMobi Init failed:" + error.message
                )
            }
        }
    }

}
