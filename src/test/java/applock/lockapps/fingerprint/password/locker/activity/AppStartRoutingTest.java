/*
 * Checks where SplashActivity sends each kind of user when started from the launcher entry. Each
 * test writes the new-user and password flags into LockSharedPrefs, or changes free space, app
 * ops, the overlay or the notification setting. It then launches the splash and reads, through its
 * shadow, the activities or the service it started. setUp clears the preference singletons and
 * restores ample free space, so a value one test writes cannot steer the next. launch() runs only
 * work already due on the main looper; tests that need the splash's delayed steps advance the
 * clock themselves.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;

import applock.lockapps.fingerprint.password.locker.R;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import app.dialog.security.LowMemoryDialog;
import applock.lockapps.fingerprint.password.locker.service.LockService;
import testsupport.BehindSignatureChecks;

/** The launcher start routes a new user to Welcome, a user with a password to the self-lock, low storage nowhere. */
@RunWith(RobolectricTestRunner.class)
public class AppStartRoutingTest extends BehindSignatureChecks {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both singletons keep the previous test's preferences otherwise.
        LockSharedPrefs.instance = null;
        LockConfig.sInstance = null;
        // Plenty of free space on the data partition (blocks of 4 KiB).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000);
    }

    private SplashActivity launch() {
        // Uses the package's real launcher intent, so the splash sees the same action and
        // categories a launcher tap gives.
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private SplashActivity launch(Intent launch) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // idle() runs posted tasks whose time has come but does not move the clock, so anything
        // the splash delays stays pending.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void newUserGoesToWelcomeAndStartOpensPasswordSetup() {
        SplashActivity splash = launch();
        // The new-user branch starts Welcome straight from launch, before any delay.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The splash's work moved the clock on; Welcome's checks take their prefix path on an even one.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() / 2 * 2 + 2);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        // performClick returns true only when a click listener ran, so this also proves the button
        // is wired.
        assertTrue(welcome.findViewById(R.id.start_use_button).performClick());
        Intent setup = shadowOf(welcome).getNextStartedActivity();
        assertEquals(InitLockPasswordActivity.class.getName(), setup.getComponent().getClassName());
        assertTrue(setup.getBooleanExtra("is_init_new_user", false));
        assertTrue(welcome.isFinishing());
        // Welcome records that the user is no longer new.
        assertEquals(false, LockSharedPrefs.getInstance().getBoolean2(app, "is_new_user", true));
    }

    @Test
    public void userWithPasswordIsSentToTheSelfLock() {
        LockSharedPrefs.getInstance().putBoolean(app, "is_new_user", false);
        LockSharedPrefs.getInstance().putBoolean(app, "has_set_pwd", true);
        SplashActivity splash = launch();
        // No ad is ever ready: the splash goes on after its 300 ms step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = null;
        // Drains every start the splash made and keeps the last self-lock one, since other screens
        // may be started on the way.
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
            if (LockAppActivity.class.getName().equals(i.getComponent().getClassName())) next = i;
        }
        assertEquals(LockAppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("intent_myself", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void lowStorageShowsTheDialogAndRoutesNowhere() {
        // 20 MB free, under the 100 MB the splash asks for.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 5_120, 5_120);
        SplashActivity splash = launch();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LowMemoryDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // launch() has already run all due work, so null here means the splash started nothing
        // while the dialog is up.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void userWithoutPasswordSetsOneUpAsANewUser() {
        // A stored false for is_new_user with no password flag takes the set-up branch, yet the
        // set-up screen is still told it serves a new user.
        LockSharedPrefs.getInstance().putBoolean(app, "is_new_user", false);
        SplashActivity splash = launch();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(InitLockPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_init_new_user", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withUsageAccessAndOverlayTheLockServiceStartsBeforeTheSelfLock() throws Exception {
        LockSharedPrefs.getInstance().putBoolean(app, "is_new_user", false);
        LockSharedPrefs.getInstance().putBoolean(app, "has_set_pwd", true);
        // Grants usage access as the usage-stats app op for this process's uid and package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        SplashActivity splash = launch();
        // The service is started off the main thread.
        Intent service = null;
        // Polls up to 500 times at 10 ms, about five seconds, because the start happens on another
        // thread and idling the main looper cannot reach it.
        for (int i = 0; i < 500 && (service = shadowOf(app).getNextStartedService()) == null; i++) {
            Thread.sleep(10);
        }
        assertEquals(LockService.class.getName(), service.getComponent().getClassName());
        // The splash is still open right after the service start; only the later delayed step
        // finishes it.
        assertFalse(splash.isFinishing());
        // The splash goes on 1 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withNotificationsOffTheSplashAsksForThemAndThenOpensTheSelfLock() {
        LockSharedPrefs.getInstance().putBoolean(app, "is_new_user", false);
        LockSharedPrefs.getInstance().putBoolean(app, "has_set_pwd", true);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        SplashActivity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The shadow records the request instead of showing a system prompt, so the test answers
        // it by hand below.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        // The splash waits for the answer rather than finishing.
        assertFalse(splash.isFinishing());

        // Refused: the splash still goes on to the self-lock.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The latest start is the self-lock.
        assertEquals(LockAppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theManageSpaceRelaunchGoesStraightToTheSelfLock() {
        LockSharedPrefs.getInstance().putBoolean(app, "is_new_user", false);
        LockSharedPrefs.getInstance().putBoolean(app, "has_set_pwd", true);
        // ManageSpaceActivity relaunches the app's launcher entry with this extra.
        SplashActivity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("extra_manage_space", true));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LockAppActivity.class.getName(), next.getComponent().getClassName());
        // The manage-space extra is handed on to the self-lock.
        assertTrue(next.getBooleanExtra("extra_manage_space", false));
        assertTrue(splash.isFinishing());
        // No ad screen and no notification step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Null after three more seconds means nothing else was queued behind the immediate start.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
