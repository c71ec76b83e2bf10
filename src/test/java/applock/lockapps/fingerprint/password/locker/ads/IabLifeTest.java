/*
 * Checks how IabLife.onCreate turns the purchases BillingManager reports into
 * UserAdInfo.premiumUserType. Only a purchase in state 0 that names the remove-ads product counts,
 * and productIds is read ahead of productId. A match sets the type to 2 and saves it, but the
 * listener's success callback fires only for a user who was at type 0. Purchases come in through
 * BillingManager.setTestPurchases, and tearDown clears them and resets both singletons.
 */
package applock.lockapps.fingerprint.password.locker.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** IabLife's rules for which owned purchase removes the ads. */
@RunWith(RobolectricTestRunner.class)
public class IabLifeTest {
    private static final String REMOVE_ADS = "selravex.applockfinger.fingerprintapplock.removeads";
    private Activity activity;
    /**
     * A one-element array lets the anonymous listener increment it. It counts success callbacks
     * across every queryOnCreate call within one test.
     */
    private final int[] successes = new int[1];

    @Before
    public void setUp() {
        UserAdInfo.instance = null; // the singletons keep an earlier test's state otherwise
        LockSharedPrefs.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Called with no purchases so that this test's purchase list doesn't reach later tests.
        BillingManager.setTestPurchases();
        UserAdInfo.instance = null; // later tests start unpaid (the prefs singleton caches the saved type)
        LockSharedPrefs.instance = null;
    }

    private static Purchase purchase(String json) throws Exception {
        // Purchase parses the JSON in its constructor and can throw JSONException, hence the
        // throws clause.
        return new Purchase(json, "");
    }

    /**
     * Each call builds a fresh IabLife and runs onCreate, then reads back the type it left. All
     * calls share the successes counter.
     */
    private int queryOnCreate() {
        new IabLife(activity, new IabLife.PremiumListener() {
            @Override
            public void onPurchaseSuccess() {
                successes[0]++;
            }

            @Override
            public void onPurchaseFailed(boolean showDialog) {
            }
        }).onCreate();
        return UserAdInfo.getInstance(activity).premiumUserType;
    }

    @Test
    public void pendingOrOtherProductsLeaveItUnpaidAndProductIdsComeBeforeProductId() throws Exception {
        // None of these qualifies: the first is pending (state 4), the second is another product,
        // and in the third the productIds list holds only "other", which outranks its productId.
        // The type therefore stays 0.
        BillingManager.setTestPurchases(
                purchase("{\"productId\":\"" + REMOVE_ADS + "\",\"purchaseState\":4}"),
                purchase("{\"productId\":\"other\",\"purchaseState\":0}"),
                purchase("{\"productIds\":[\"other\"],\"productId\":\"" + REMOVE_ADS + "\",\"purchaseState\":0}"));
        assertEquals(0, queryOnCreate());
        assertEquals(0, successes[0]);

        // Here productIds contains the remove-ads id, so the type becomes 2 and exactly one
        // success is reported.
        BillingManager.setTestPurchases(purchase("{\"productIds\":[\"other\",\"" + REMOVE_ADS + "\"],\"purchaseState\":0}"));
        assertEquals(2, queryOnCreate());
        assertEquals(1, successes[0]);
        // Saved: a fresh read of the prefs is premium too, and a premium user isn't queried again.
        UserAdInfo.instance = null;
        assertTrue(UserAdInfo.getInstance(activity).isPremiumUser());
        // With no purchases left there is nothing to match, so a result of 2 can only come from
        // the saved state.
        BillingManager.setTestPurchases();
        assertEquals(2, queryOnCreate());
        assertEquals(1, successes[0]);
    }

    @Test
    public void onlyAnUnpaidUserIsToldOfTheSuccess() throws Exception {
        // A user already at type 1 is moved to 2, but because the type wasn't 0, the success
        // callback is not called.
        UserAdInfo.getInstance(activity).premiumUserType = 1;
        BillingManager.setTestPurchases(purchase("{\"productId\":\"" + REMOVE_ADS + "\",\"purchaseState\":0}"));
        assertEquals(2, queryOnCreate());
        assertEquals(0, successes[0]);
    }
}
