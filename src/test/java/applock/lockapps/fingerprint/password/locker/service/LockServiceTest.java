/*
 * Drives the lock service end to end under Robolectric. setUp stores PIN 1234 and one locked
 * package, starts the service through LockServiceController, waits for its poll task, then stops
 * the timer so each test runs the captured poll by hand. bringToFront feeds a usage event and runs
 * one poll, enterPin taps keypad keys by their text, and overlayShown reads the service's window.
 * LockConfig and CountdownManager are process-wide singletons, so setUp clears them first and
 * tests change them directly.
 */
package applock.lockapps.fingerprint.password.locker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.analytics.AppLockUpdateTask;
import app.analytics.CountdownManager;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import def.model.SecurityQuestion;
import app.lock.support.LockServiceController;
import app.mireria.ProtectWorkerStarter;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import cylalin.activity.AppHelpers;
import applock.lockapps.fingerprint.password.locker.R;
import applock.lockapps.fingerprint.password.locker.activity.LockEmptyActivity;
import applock.lockapps.fingerprint.password.locker.activity.VerifySQActivity;
import applock.lockapps.fingerprint.password.locker.base.LockApplication;
import applock.lockapps.fingerprint.password.locker.view.LockAppWindow;
import applock.lockapps.fingerprint.password.locker.view.NumberPickerView;
import com.talvelor.gesture.core.component.PatternViewComponent;
import def.model.AppInfo;
import def.model.AppLockRecord;
import def.database.AppDatabase;
import applock.lockapps.fingerprint.password.locker.activity.IntruderSelfieTest;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSettings;

import testsupport.BehindSignatureChecks;

/**
 * The service started through LockServiceController lays the overlay over a locked app that
 * UsageStats reports in front; the stored PIN lets it through, six wrong ones block input for 30 s.
 */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    /**
     * The one package stored as locked in setUp; any other package brought to the front is
     * expected to get no overlay.
     */
    static final String LOCKED = "com.example.chat";

    Context context;
    ServiceController<LockService> serviceController;
    LockService service;
    /**
     * The service's own poll task, kept after its timer is stopped, so a poll happens exactly when
     * a test calls run() and never in between.
     */
    TimerTask poll;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // These statics outlive a test in the same process. Nulling them makes getInstance build
        // fresh objects and drops a countdown left running by a lockout test.
        LockApplication.appContext = context;
        LockConfig.sInstance = null;
        CountdownManager.getInstance().cancelTimer();
        CountdownManager.instance = null;
        // Grants overlay drawing and the usage-stats app-op for this package before the service
        // starts.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(context.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        LockConfig config = LockConfig.getInstance(context);
        // Password type 1 goes with the PIN set next, so tests start on the PIN keypad; the
        // pattern test switches to type 0.
        config.setPasswordType(context, 1);
        config.pinCode = "1234";
        AppInfo app = new AppInfo(LOCKED);
        app.appName = "Chat";
        app.locked = true;
        // The update task runs on this thread to save the app as locked before the service exists.
        new AppLockUpdateTask(config, app, context, false).run();
        // Clearing the cached list leaves the locked set to the service's own background load
        // described below.
        config.lockedApps = null;

        LockServiceController.getInstance().startLockService(context, false, null, "test");
        // Under Robolectric the controller's start only records the intent; the service is then
        // built from that same intent, so the extras the controller set reach onStartCommand.
        Intent started = shadowOf((Application) context).getNextStartedService();
        assertEquals(LockService.class.getName(), started.getComponent().getClassName());
        serviceController = Robolectric.buildService(LockService.class, started).create().startCommand(0, 1);
        service = serviceController.get();
        // LockOverlayTask loads the locked list off the main thread, then starts the 200 ms poll.
        for (int i = 0; i < 500 && service.timerTask == null; i++) {
            // Idling runs posted main-thread work and the sleep gives the background load time;
            // 500 rounds of 10 ms allow about 5 s before assertNotNull fails.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        poll = service.timerTask;
        assertNotNull(poll);
        // Stops the real 200 ms timer so it cannot poll alongside the test; the captured task
        // still runs when called.
        service.stopTimer();
    }

    @After
    public void tearDown() throws InterruptedException {
        CountdownManager.getInstance().cancelTimer();
        new BehindSignatureChecks() {}.awaitBackgroundWork();
    }

    void bringToFront(String pkg) {
        // Adds a resumed event stamped with the current wall-clock time, runs one poll, and drains
        // the main looper so whatever the poll posted, such as attaching the overlay, is done
        // before the caller asserts.
        shadowOf(context.getSystemService(UsageStatsManager.class))
                .addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.ACTIVITY_RESUMED);
        poll.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void enterPin(String pin) {
        LockAppWindow window = service.lockWindow;
        for (char digit : pin.toCharArray()) {
            // For each digit, scans the keypad for the TextView showing that digit and clicks it;
            // matching by text rather than position keeps this working when the keypad is
            // shuffled.
            for (int i = 0; i < window.pinKeyboardView.getChildCount(); i++) {
                View key = window.pinKeyboardView.getChildAt(i);
                if (key instanceof TextView && String.valueOf(digit).contentEquals(((TextView) key).getText())) {
                    key.performClick();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One second of looper time lets any delayed handling after the last digit finish before
        // the caller checks the overlay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    ShadowFingerprintManager fingerprints() {
        return Shadow.extract(context.getSystemService(FingerprintManager.class));
    }

    boolean overlayShown() {
        // After an unlock the window object can remain while detached, so both the field and its
        // attachment are checked.
        return service.lockWindow != null && service.lockWindow.isAttachedToWindow();
    }

    @Test
    public void lockedAppInFrontGetsTheOverlayAndTheRightPinLetsItThrough() {
        // The started service is expected to run in the foreground with a notification on this
        // channel.
        assertEquals("lock_alarm_channel", shadowOf(service).getLastForegroundNotification().getChannelId());
        bringToFront("com.example.other");
        assertFalse(overlayShown());

        bringToFront(LOCKED);
        assertTrue(overlayShown());
        assertEquals(LOCKED, service.lockedPackage);

        enterPin("1234");
        assertFalse(overlayShown());
        assertTrue(service.unlocked);
    }

    @Test
    public void sixWrongPinsBlockInputForThirtySeconds() {
        bringToFront(LOCKED);
        // Each enterPin call is one full failed attempt; after the sixth, a countdown runs and the
        // keypad is disabled.
        for (int i = 0; i < 6; i++) {
            enterPin("0000");
        }
        assertTrue(CountdownManager.getInstance().isRunning());
        assertFalse(service.lockWindow.pinKeyboardView.isEnabled());

        // The right PIN during the lockout is ignored, so the overlay stays up.
        enterPin("1234");
        assertTrue(overlayShown());

        // 31 s of looper time passes the 30 s lockout with one second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(CountdownManager.getInstance().isRunning());
        assertTrue(service.lockWindow.pinKeyboardView.isEnabled());
        enterPin("1234");
        assertFalse(overlayShown());
    }

    @Test
    public void withLockingOffALockedAppGetsNoOverlay() {
        // With the global switch off, even the stored locked package is let through.
        LockConfig.getInstance(context).lockEnabled = false;
        bringToFront(LOCKED);
        assertFalse(overlayShown());
    }

    /**
     * Sets the relock mode, then opens the locked app with the right PIN. Modes used here: 0
     * relocks after leaving, -1 after the screen goes off, and a positive value is seconds (1
     * below, 300 from the custom picker).
     */
    void unlockInFront(int lockMode) {
        LockConfig.getInstance(context).setLockMode(context, lockMode);
        bringToFront(LOCKED);
        enterPin("1234");
        assertFalse(overlayShown());
    }

    @Test
    public void relockAfterExitingLocksOnReturn() {
        unlockInFront(0);
        // Staying in the app keeps it open; only leaving and coming back relocks it.
        bringToFront(LOCKED);
        assertFalse(overlayShown());
        bringToFront("com.example.other");
        bringToFront(LOCKED);
        assertTrue(overlayShown());
    }

    @Test
    public void relockAfterScreenOffKeepsTheAppOpenUntilTheScreenGoesOff() {
        unlockInFront(-1);
        bringToFront("com.example.other");
        bringToFront(LOCKED);
        assertFalse(overlayShown());

        // Leaving and returning was not enough; the screen-off broadcast is what makes the next
        // return lock.
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        bringToFront("com.example.other");
        bringToFront(LOCKED);
        assertTrue(overlayShown());
    }

    @Test
    public void relockAfterSecondsLocksOnlyOnceTheTimeHasPassed() throws Exception {
        unlockInFront(1);
        bringToFront("com.example.other");
        bringToFront(LOCKED);
        assertFalse(overlayShown());

        bringToFront("com.example.other");
        // Sleeps real time instead of idling the looper, because the usage events are stamped with
        // the wall clock; 1100 ms passes the one-second mode.
        Thread.sleep(1100);
        bringToFront(LOCKED);
        assertTrue(overlayShown());
    }

    @Test
    public void fingerprintThroughLockEmptyActivityUnlocks() {
        // Every condition for fingerprint unlock is set: permission, secure keyguard, detected
        // hardware, one enrolled finger and the app's own setting.
        shadowOf((Application) context).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        fingerprints().setIsHardwareDetected(true);
        fingerprints().setDefaultFingerprints(1);
        LockConfig.getInstance(context).setFingerprintEnabled(context, true);

        bringToFront(LOCKED);
        assertTrue(overlayShown());
        // The logo animation ends, then the overlay asks LockEmptyActivity to listen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent started = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(LockEmptyActivity.class.getName(), started.getComponent().getClassName());
        // Builds the activity from the intent the overlay sent, so it runs with whatever extras
        // the overlay gave it.
        Robolectric.buildActivity(LockEmptyActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The shadow reports a successful match to the callback registered while LockEmptyActivity
        // was running.
        fingerprints().authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(overlayShown());
    }

    @Test
    public void wrongPinShowsTheErrorAndThreeOfThemOfferTheSecurityQuestion() {
        // Saves one security-question answer as JSON keyed by the question's key, so the forgot
        // link has a question to offer.
        LockSharedPrefs.getInstance().putString(context, "set_security_question", "{\"" + SecurityQuestion.FAVORITE_COLOR.key + "\":\"blue\"}");
        bringToFront(LOCKED);
        enterPin("0000");
        assertEquals(context.getString(R.string.pins_not_match), service.lockWindow.errorTip.getText().toString());
        View forgot = service.lockWindow.findViewById(R.id.forget_password);
        // After one wrong PIN the error text shows but the forgot link does not.
        assertFalse(forgot.getVisibility() == View.VISIBLE);

        enterPin("0000");
        enterPin("0000");
        // The third wrong PIN makes the link visible, and clicking it starts VerifySQActivity.
        assertEquals(View.VISIBLE, forgot.getVisibility());
        forgot.performClick();
        Intent next = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(VerifySQActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void overlayRelockMenuSavesACustomTime() {
        bringToFront(LOCKED);
        LockAppWindow window = service.lockWindow;
        // Opens the relock menu and chooses a custom time; the 200 ms idle lets the picker popup
        // appear.
        window.findViewById(R.id.relock_icon).performClick();
        window.findViewById(R.id.option_custom_time).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View picker = window.customTimePopup;
        ((NumberPickerView) picker.findViewById(R.id.npv_minute)).setValue(5);
        picker.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The picker's 5 minutes are stored in seconds: 5 × 60 = 300.
        assertEquals(300, LockConfig.getInstance(context).lockMode);
        // Confirming also drops the window's reference to the popup.
        assertEquals(null, window.customTimePopup);
    }

    /** Draws the dots (0..8 from the top left) on the overlay's pattern view, then lifts the finger. */
    void drawPattern(int... dots) {
        PatternViewComponent view = service.lockWindow.patternView;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // The first dot starts the gesture with ACTION_DOWN and the rest are ACTION_MOVE; all
            // events share one timestamp.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Dot d sits at column d % 3 and row d / 3, so dot 5 is column 2, row 1.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.centerX(dots[i] % 3), view.centerY(dots[i] / 3), 0));
        }
        int last = dots[dots.length - 1];
        // Lifting the finger on the last dot ends the gesture; the one-second idle then lets
        // delayed result handling run.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, view.centerX(last % 3), view.centerY(last / 3), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void storedPatternUnlocksTheOverlayAndDotsVibrateOnlyWhenSet() {
        LockConfig config = LockConfig.getInstance(context);
        // Switches to pattern input and stores the pattern 0, 3, 6, 7, 8, down the left column and
        // then along the bottom row.
        config.setPasswordType(context, 0);
        config.lockPattern = "03678";
        config.hideUnlockPath = true;
        config.inputVibrationEnabled = false;
        bringToFront(LOCKED);
        PatternViewComponent pattern = service.lockWindow.patternView;
        assertEquals(View.VISIBLE, pattern.getVisibility());

        // The top row plus dot 5 is wrong: the overlay stays, the error tip shows, and -1 means
        // the shadow recorded no haptic feedback.
        drawPattern(0, 1, 2, 5);
        assertTrue(overlayShown());
        assertEquals(context.getString(R.string.unlock_fail_pattern_and_figure), service.lockWindow.errorTip.getText().toString());
        assertEquals(-1, shadowOf(pattern).lastHapticFeedbackPerformed());

        config.inputVibrationEnabled = true;
        // With vibration on, drawing the stored pattern records VIRTUAL_KEY feedback and removes
        // the overlay.
        drawPattern(0, 3, 6, 7, 8);
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, shadowOf(pattern).lastHapticFeedbackPerformed());
        assertFalse(overlayShown());
    }

    @Test
    public void randomKeypadTakesTheStoredPinAndSwitchedOffGetsItsOrderBack() {
        // With the random keypad on, enterPin still unlocks because it finds keys by text.
        LockConfig.getInstance(context).randomKeyboard = true;
        unlockInFront(0);

        LockConfig.getInstance(context).randomKeyboard = false;
        bringToFront("com.example.other");
        bringToFront(LOCKED);
        StringBuilder keys = new StringBuilder();
        for (int i = 0; i < service.lockWindow.pinKeyboardView.getChildCount(); i++) {
            View key = service.lockWindow.pinKeyboardView.getChildAt(i);
            if (key instanceof TextView) {
                keys.append(((TextView) key).getText());
            }
        }
        // With it switched off, the next overlay's keys read 1 to 9 and then 0.
        assertEquals("1234567890", keys.toString());
    }

    /** A WorkManager of this test's app; the one the run had before comes back after it. */
    WorkManagerImpl previousWorkManager;

    void useWorkManager() {
        // Keeps the run's existing instance and installs one built for this context with a default
        // configuration; each test puts the saved one back in finally.
        previousWorkManager = WorkManagerImpl.getInstance();
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    @Test
    public void aRealStopEndsTheServiceAndCancelsTheKeepAliveWork() throws Exception {
        useWorkManager();
        try {
            // Enqueues the keep-alive work under the unique name queried below.
            ProtectWorkerStarter.instance.run();
            LockServiceController.getInstance().stopService(context, true);
            shadowOf(Looper.getMainLooper()).idle();
            // A real stop is expected to end the service through stopSelf and leave the single
            // unique work entry cancelled.
            assertTrue(shadowOf(service).isStoppedBySelf());
            List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("protect_service_work").get();
            assertEquals(1, work.size());
            assertEquals(WorkInfo.State.CANCELLED, work.get(0).getState());
        } finally {
            WorkManagerImpl.setDelegate(previousWorkManager);
        }
    }

    @Test
    public void keepAliveWorkerStartsTheStoppedServiceAgain() throws Exception {
        // The service is destroyed first, so a started-service intent afterwards can only come
        // from the worker.
        serviceController.destroy();
        useWorkManager();
        try {
            AppHelpers.appContext = context;
            ProtectWorkerStarter.instance.run();
            Intent restarted = null;
            // Polls up to 500 times at 10 ms, about 5 s, for the worker to start the service
            // again.
            for (int i = 0; i < 500 && restarted == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                restarted = shadowOf((Application) context).getNextStartedService();
            }
            assertNotNull(restarted);
            assertEquals(LockService.class.getName(), restarted.getComponent().getClassName());
        } finally {
            WorkManagerImpl.setDelegate(previousWorkManager);
        }
    }

    @Test
    @Config(instrumentedPackages = "com.otaliastudios.cameraview", shadows = IntruderSelfieTest.ShadowCameraView.class)
    public void aWrongPinOnTheOverlayPhotographsTheIntruderOfThatApp() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        LockConfig config = LockConfig.getInstance(context);
        config.intruderEnabled = true;
        // With intruder capture on and intruderChance 1, a single wrong PIN is expected to take
        // exactly one picture.
        config.intruderChance = 1;
        IntruderSelfieTest.ShadowCameraView.pictures = 0;
        bringToFront(LOCKED);
        enterPin("0000");
        assertEquals(1, IntruderSelfieTest.ShadowCameraView.pictures);

        // Hands a test picture to the overlay's camera listener as the camera would; the record is
        // saved off the main thread, so the database is polled for up to 2 s.
        service.lockWindow.cameraListener.onPictureTaken(IntruderSelfieTest.picture());
        List<AppLockRecord> records = null;
        for (int i = 0; i < 200 && (records == null || records.isEmpty()); i++) {
            Thread.sleep(10);
            records = AppDatabase.getInstance().getIntruderRecords(context);
        }
        assertEquals(1, records.size());
        // The record names the locked package and the app name "Chat" given in setUp, and its
        // photo file exists on disk.
        assertEquals(LOCKED, records.get(0).packageName);
        assertEquals("Chat", records.get(0).appName);
        assertTrue(new File(records.get(0).filePath).isFile());
    }
}
