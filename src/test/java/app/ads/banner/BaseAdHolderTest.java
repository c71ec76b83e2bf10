/*
 * Drives the unlock-confirm banner holder under Robolectric, where no ad ever loads, so every
 * request ends in the "no ad" path. The cached UserAdInfo and LockSharedPrefs singletons are
 * cleared before and after each test so one test's user type cannot leak into the next. The tests
 * read the holder's loadingAd and lastLoadTime fields directly to see whether a request is in
 * flight and whether a load was recorded.
 */
package app.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.analytics.LockSharedPrefs;
import app.analytics.UserAdInfo;
import def.adrequest.AdRequest;

/** The banner holders' request rules, on the unlock-confirm banner (no network ever fills it). */
@RunWith(RobolectricTestRunner.class)
public class BaseAdHolderTest {
    private Activity activity;
    /**
     * JUnit builds a new test object per test, so each test starts with its own holder and no
     * request in flight.
     */
    private final ModifyLockBannerAds ads = new ModifyLockBannerAds();

    @Before
    public void setUp() {
        UserAdInfo.instance = null;
        LockSharedPrefs.instance = null;
        // setup() takes the activity through create, start and resume, which the holder needs as
        // its context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        UserAdInfo.instance = null;
        LockSharedPrefs.instance = null;
    }

    @Test
    public void aRequestInFlightIsNotRepeatedAndAFailedOneMayBeRetriedAtOnce() {
        ads.reloadAd(activity, 4, null);
        // While loadingAd holds this request, a second reloadAd must leave it in place rather than
        // start another.
        AdRequest first = ads.loadingAd;
        assertNotNull(first);
        ads.reloadAd(activity, 4, null);
        assertSame(first, ads.loadingAd);

        // Running the main looper lets the request fail; after that loadingAd is cleared.
        shadowOf(Looper.getMainLooper()).idle(); // "no ad"
        assertNull(ads.loadingAd);
        // lastLoadTime stays 0 after a failure, so no wait between loads applies and the next call
        // starts a request at once.
        assertEquals(0, ads.lastLoadTime);
        ads.reloadAd(activity, 4, null);
        // A new request object shows the retry really started a fresh load.
        assertNotSame(first, ads.loadingAd);
    }

    @Test
    public void forAPremiumUserNothingIsRequestedAndALeftoverAdIsRemoved() {
        // Sets the cached user's type to 2 before any request is made.
        UserAdInfo.getInstance(activity).premiumUserType = 2;
        ads.reloadAd(activity, 4, null);
        // For this user the holder starts no request at all.
        assertNull(ads.loadingAd);

        FrameLayout container = new FrameLayout(activity);
        // A stray view stands in for an ad already shown in the container.
        container.addView(new View(activity));
        assertFalse(ads.showAd(activity, 4, container, -1));
        // showAd reports false and also empties the container, so no old ad stays visible.
        assertEquals(0, container.getChildCount());
    }
}
