/*
 * Exercises RateUsHelper through IntruderMainActivity, where switching the capture on is what may
 * show the star dialog. setUp resets the static state that the helper and the prefs keep, grants
 * the camera permission, marks the intruder notice as seen, and subscribes the test to EventBus
 * for RateUsDoneEvent. Timing rules are tested by rewriting the stored last-show time in
 * LockSharedPrefs. The show count is tested by nulling LockConfig so the count is read back from
 * the prefs.
 */
package app.lock.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import app.dialog.security.FeedbackPromptDialog;
import app.dialog.security.FeedbackRatingDialog;
import applock.lockapps.fingerprint.password.locker.activity.IntruderMainActivity;
import applock.lockapps.fingerprint.password.locker.base.LockApplication;
import com.zennolix.common.activity.FeedbackActivity;
import def.event.RateUsDoneEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import selravex.applockfinger.fingerprintapplock.R;
import testsupport.BehindSignatureChecks;

/** The rate-us dialog, as the intruder screen asks for it when the capture is switched on. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.verify"}, shadows = {RateUsHelperTest.ShadowListVerifier.class})
public class RateUsHelperTest extends BehindSignatureChecks {

    /** The intruder screen's second check (app.verify), passed the same way as the others. */
    @Implements(className = "app.verify.SignatureChecker")
    public static class ShadowListVerifier {
        /**
         * Replaces verifySignature with an empty method. app.verify is listed in
         * instrumentedPackages because Robolectric applies shadows only to classes it instruments.
         */
        @Implementation public static void verifySignature(Context context) { }
    }

    private Context context;
    private IntruderMainActivity activity;
    // Collects every RateUsDoneEvent posted while this test is registered.
    private final List<RateUsDoneEvent> done = new ArrayList<>();

    @Subscribe
    public void onEvent(RateUsDoneEvent event) {
        done.add(event);
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        LockApplication.appContext = context;
        // These statics survive from test to test, so they are cleared before the activity reads
        // them.
        RateUsHelper.rateUsDone = null;
        LockSharedPrefs.instance = null;
        LockConfig.sInstance = null;
        // The camera permission is granted up front, so switching the capture on does not stop at
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LockSharedPrefs.getInstance().putBoolean(context, "seted_intruder", true); // its first-time notice was seen
        activity = Robolectric.buildActivity(IntruderMainActivity.class).setup().get();
        // Registering after the activity is built means only events caused by the test's own steps
        // are collected.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Each test runs on a new instance, so without this the default EventBus would keep
        // earlier instances subscribed.
        EventBus.getDefault().unregister(this);
    }

    /** Switches the intruder capture on (off first if it is on): the screen may ask for a rating. */
    private boolean askForRating() {
        // Turning the switch off first ensures the next click switches it on, which is the action
        // that can bring up the prompt.
        if (activity.enableSwitch.isChecked()) {
            activity.enableLayout.performClick();
        }
        // Comparing against the dialog that was latest before the click keeps an older dialog
        // still on screen from passing as a new prompt; rate_submit identifies the star dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.enableLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != before && latest.isShowing() && latest.findViewById(R.id.rate_submit) != null;
    }

    private void rate(Dialog dialog, int stars) {
        // Stars 1 to 5 select indexes 0 to 4 of the star ids; any other number throws
        // ArrayIndexOutOfBoundsException.
        dialog.findViewById(new int[]{R.id.rate_star1, R.id.rate_star2, R.id.rate_star3, R.id.rate_star4, R.id.rate_star5}[stars - 1]).performClick();
        dialog.findViewById(R.id.rate_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsOnceIn24HoursAndThreeStarsLeadToFeedback() {
        assertTrue(askForRating());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The show was just recorded, so a second ask right away returns false.
        assertFalse("not again within 24 h", askForRating());

        rate(dialog, 3);
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        // FromWhere 5 is the value the rating path sends; the no-fingerprint prompt further down
        // sends 6.
        assertEquals(5, next.getIntExtra("FromWhere", 0));
        assertEquals(3, LockSharedPrefs.getInstance().getInt2(context, "rate_us_stars", 0));
        assertEquals(1, done.size());
    }

    /** A day has passed since the last show. */
    private void dayLater() {
        // Moves the last-show time back exactly 86400000 ms (24 h), so the next show is due.
        LockSharedPrefs.getInstance().putLong(context, "show_rate_or_like_time", System.currentTimeMillis() - 86400000L);
    }

    @Test
    public void fourShowsAtMost() {
        // Four shows, each a day apart, succeed. The fifth ask is refused even though a day has
        // passed.
        for (int i = 0; i < 4; i++) {
            assertTrue("show " + (i + 1), askForRating());
            ShadowDialog.getLatestDialog().cancel();
            dayLater();
            LockConfig.sInstance = null; // the count is read back from the prefs
        }
        assertFalse(askForRating());
    }

    @Test
    public void fiveStarsOpenTheStoreAndEndTheAsking() {
        assertTrue(askForRating());
        rate(ShadowDialog.getLatestDialog(), 5);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent's data must end with details?id= followed by the package name.
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=" + context.getPackageName()));
        RateUsHelper.showThanksDialog(activity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof app.dialog.security.RateUsDialog);
        dayLater();
        // After a five-star rating, the prompt stays off even once the day's wait has passed.
        assertFalse(askForRating());
    }

    @Test
    @Config(qualifiers = "in-rID")
    public void neverInIndonesian() {
        assertFalse(askForRating());
    }

    @Test
    public void theAskDialogsOpenRatingOrFeedback() {
        FeedbackRatingDialog ask = new FeedbackRatingDialog(activity);
        ask.show();
        // Showing FeedbackRatingDialog sets rateUsHandled. Its bottom button clears the flag and
        // opens feedback with FromWhere 5.
        assertTrue(RateUsHelper.rateUsHandled);
        ask.findViewById(R.id.dialog_button_bottom).performClick();
        assertFalse(RateUsHelper.rateUsHandled);
        assertEquals(5, shadowOf(activity).getNextStartedActivity().getIntExtra("FromWhere", 0));

        new FeedbackRatingDialog(activity).show();
        // The top button leads to the star dialog instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_top).performClick();
        assertNotNull("the star dialog", ShadowDialog.getLatestDialog().findViewById(R.id.rate_submit));

        FeedbackPromptDialog noFingerprint = new FeedbackPromptDialog(activity);
        noFingerprint.show();
        // On FeedbackPromptDialog, dialog_below_tip opens feedback with FromWhere 6.
        noFingerprint.findViewById(R.id.dialog_below_tip).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(6, feedback.getIntExtra("FromWhere", 0));
    }
}
