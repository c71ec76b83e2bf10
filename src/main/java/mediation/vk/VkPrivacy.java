/*
 * Holds the adapters' class names and hands the stored consent choice to the myTarget SDK once.
 */
package mediation.vk;

import android.content.Context;

import com.google.ads.consent.ConsentStatus;
import com.my.target.common.MyTargetPrivacy;

import def.prefs.PrefsHelper;

public class VkPrivacy {
    public static final String BANNER = VkBannerAdapter.class.getName();
    public static final String NATIVE = VkNativeCardAdapter.class.getName();
    public static final String NATIVE_BANNER = VkNativeBannerAdapter.class.getName();
    public static final String INTERSTITIAL = VkInterstitialAdapter.class.getName();
    public static final String videoClassName = VkVideoAdapter.class.getName();

    /**
     * After the first applyConsent, later calls do nothing even if the stored status changes,
     * until this is set back to false.
     */
    public static boolean consentApplied = false;

    public static void applyConsent(Context context) {
        if (!consentApplied) {
            // Only NON_PERSONALIZED passes false; any other status passes true.
            if (PrefsHelper.getConsentStatus(context) == ConsentStatus.NON_PERSONALIZED) {
                MyTargetPrivacy.setUserConsent(false);
            } else {
                MyTargetPrivacy.setUserConsent(true);
            }
            consentApplied = true;
        }
    }
}
