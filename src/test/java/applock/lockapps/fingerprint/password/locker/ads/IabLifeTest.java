package applock.lockapps.fingerprint.password.locker.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.analytics.LockSharedPrefs;
import app.analytics.UserAdInfo;
import app.billing.BillingManager;

/** The remove-ads purchase through IabLife on the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IabLifeTest {
    private Activity activity;
    private final boolean[] purchased = new boolean[1];
    private final IabLife.PremiumListener listener = new IabLife.PremiumListener() {
        @Override
        public void onPurchaseSuccess() {
            purchased[0] = true;
        }

        @Override
        public void onPurchaseFailed(boolean showDialog) {
        }
    };

    @Before
    public void setUp() {
        UserAdInfo.instance = null; // the singletons keep an earlier test's state otherwise
        LockSharedPrefs.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        BillingManager.setTestPurchases();
    }

    @Test
    public void removeAdsPurchaseEndsUnpaid() {
        IabLife iabLife = new IabLife(activity, listener);
        iabLife.onCreate();
        iabLife.purchaseRemoveAds(activity);
        iabLife.onDestroy();

        assertEquals(0, UserAdInfo.getInstance(activity).premiumUserType);
        assertFalse(purchased[0]);
        assertNull(shadowOf(activity).getNextStartedActivity()); // no purchase screen
    }

    @Test
    public void aTestSetPurchaseMakesThePremiumType2() throws Exception {
        BillingManager.setTestPurchases(new Purchase(
                "{\"productId\":\"selravex.applockfinger.fingerprintapplock.removeads\",\"purchaseState\":0,\"purchaseToken\":\"t1\"}", ""));
        IabLife iabLife = new IabLife(activity, listener);
        iabLife.onCreate();

        assertEquals(2, UserAdInfo.getInstance(activity).premiumUserType);
        assertTrue(UserAdInfo.getInstance(activity).isPremiumUser());
        assertTrue(purchased[0]);
    }
}
