/*
 * Runs the remove-ads row in Settings against the BillingManager test-purchase hook. setUp clears
 * the UserAdInfo and LockSharedPrefs singletons and registers the "com.android.vending" package as
 * installed. tearDown empties the test purchases and clears the singletons again. With no test
 * purchase, a tap leaves premiumUserType at 0 and the ads enabled. A purchase set before Settings
 * opens makes the user type 2, shows the success toast, hides the row and turns the ads off.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.ads.banner.AdHelper;
import app.ads.banner.ModifyLockBannerAds;
import app.analytics.LockSharedPrefs;
import app.analytics.UserAdInfo;
import app.billing.BillingManager;
import selravex.applockfinger.fingerprintapplock.R;
import testsupport.BehindSignatureChecks;
import testsupport.InstalledApps;

/** Settings' remove-ads row runs the purchase on the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.signature3"}, shadows = {SettingsActivityTest.ShadowSettingsVerifier.class})
public class RemoveAdsTest extends BehindSignatureChecks {

    @Before
    public void setUp() {
        // Both singletons are rebuilt so the user type comes from the current preferences, not
        // from an earlier test.
        UserAdInfo.instance = null;
        LockSharedPrefs.instance = null;
        // Registers the store package as installed before Settings reads the package list.
        InstalledApps.install(RuntimeEnvironment.getApplication(), "com.android.vending", "Play Store");
    }

    @After
    public void tearDown() {
        // Called with no arguments, the varargs list is empty, so the next test starts with no
        // test purchase.
        BillingManager.setTestPurchases();
        UserAdInfo.instance = null; // later tests start unpaid (the prefs singleton caches the saved type)
        LockSharedPrefs.instance = null;
    }

    @Test
    public void removeAdsEndsUnpaidAndAdsStayEnabled() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.removeAdView.getVisibility());

        settings.removeAdView.performClick();
        // Runs the purchase flow's posted work before reading the user type.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, UserAdInfo.getInstance(settings).premiumUserType);
        assertEquals(View.VISIBLE, settings.removeAdView.getVisibility());
        // Ads for slot 4 stay enabled while the user type is 0.
        assertTrue(ModifyLockBannerAds.getInstance().isAdEnabled(settings, 4));
    }

    @Test
    public void aTestSetPurchaseMakesItPremiumAndHidesTheRowAndTheAds() throws Exception {
        // The purchase has to be set before the activity is built so the billing query at startup
        // sees it.
        BillingManager.setTestPurchases(new Purchase(
                "{\"productId\":\"selravex.applockfinger.fingerprintapplock.removeads\",\"purchaseState\":0,\"purchaseToken\":\"t1\"}", ""));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // One simulated second lets the purchase be handled and the toast posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The toast uses a custom view, so its message is read from toast_text rather than from
        // the toast's own text.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(settings.getString(R.string.purchased_success), toast.getText().toString());

        // User type 2 comes from the test purchase; with it, AdHelper reports premium as off and
        // slot 4's ads as disabled.
        assertEquals(2, UserAdInfo.getInstance(settings).premiumUserType);
        assertEquals(View.GONE, settings.removeAdView.getVisibility());
        assertFalse(AdHelper.isPremiumEnabled(settings));
        assertFalse(ModifyLockBannerAds.getInstance().isAdEnabled(settings, 4));
    }
}
