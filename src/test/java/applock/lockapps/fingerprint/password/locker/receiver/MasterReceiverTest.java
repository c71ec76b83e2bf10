/*
 * Exercises MasterReceiver through a LockService started in setUp. A package-added broadcast for
 * an installed app shows the new-app prompt, and confirming it writes a locked row to
 * lock_app_info. A package-removed broadcast deletes the row, while a removed and added pair
 * marked EXTRA_REPLACING changes nothing. A user-present broadcast starts LockService only while
 * locking is enabled. Database writes may finish off the main thread, so the row checks poll and
 * tearDown waits for background work.
 */
package applock.lockapps.fingerprint.password.locker.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import app.analytics.AppLockUpdateTask;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import app.dialog.security.NewAppLockView;
import app.lock.support.LockServiceController;
import app.lock.support.PatternViewStyler;
import applock.lockapps.fingerprint.password.locker.R;
import applock.lockapps.fingerprint.password.locker.base.LockApplication;
import applock.lockapps.fingerprint.password.locker.service.LockService;
import def.database.AppDatabase;
import def.model.AppInfo;

import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import testsupport.BehindSignatureChecks;

/** An installed app is offered for locking and the choice saved; a removed app's row goes. */
@RunWith(RobolectricTestRunner.class)
public class MasterReceiverTest {
    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        LockApplication.appContext = context;
        LockConfig.sInstance = null;
        // Reset together with the config singleton so entries from an earlier test don't remain.
        LockConfig.lastUpdateTimes = new HashMap<>();
        // The prompt the tests inspect is stored here. Clearing it means a non-null value can only
        // come from this test's broadcast, and null in the update test means nothing was offered.
        PatternViewStyler.getInstance().styleHelper = null;
        // These flags mark onboarding and base permissions as done and turn new-app locking on,
        // which is the state in which a fresh install is offered for locking.
        LockSharedPrefs.getInstance().putBoolean(context, "is_new_user_model_done", true);
        LockSharedPrefs.getInstance().putBoolean(context, "is_got_base_permission", true);
        LockSharedPrefs.getInstance().putBoolean(context, "enable_lock_new_app", true);
        // Since Android 8 PACKAGE_ADDED/REMOVED reach no manifest receiver (Robolectric would still
        // deliver them there): the running LockService's run-time registration is what hears them.
        for (ShadowApplication.Wrapper manifestReceiver : shadowOf((Application) context).getRegisteredReceivers()) {
            if (manifestReceiver.getBroadcastReceiver() instanceof MasterReceiver) {
                context.unregisterReceiver(manifestReceiver.getBroadcastReceiver());
            }
        }
        // Overlay and usage-stats access are granted before the service starts, so it runs as it
        // would on a device with both permissions given.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(context.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        LockServiceController.getInstance().startLockService(context, false, null, "test");
        // Robolectric doesn't run started services. The intent recorded by startLockService is
        // taken off the queue and used to create the service by hand, so its onCreate runs.
        Robolectric.buildService(LockService.class, shadowOf((Application) context).getNextStartedService()).create();
    }

    @After
    public void tearDown() throws InterruptedException {
        // An anonymous instance gives access to awaitBackgroundWork. Waiting here keeps a database
        // write from this test from landing in the next one.
        new BehindSignatureChecks() {}.awaitBackgroundWork();
    }

    void deliver(String action, String pkg) {
        // The data URI has the "package:" scheme that package broadcasts carry. Idling the main
        // looper then delivers the broadcast to the receiver.
        context.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers the package and its label with the shadow package manager, so the app exists when
     * PACKAGE_ADDED names it.
     */
    static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    boolean lockedInDatabase(String pkg) throws InterruptedException {
        // Polls up to 200 times with 10 ms sleeps, about 2 seconds, before giving up. Matching
        // with a bare AppInfo(pkg) requires AppInfo equality to depend on the package alone.
        for (int i = 0; i < 200; i++) {
            if (AppDatabase.getInstance().queryApps(context, "select * from lock_app_info where is_locked = 1", true).contains(new AppInfo(pkg))) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    boolean rowGone(String pkg) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // Same polling, but it returns true as soon as no row for the package remains, whether
            // locked or not.
            if (!AppDatabase.getInstance().queryApps(context, "select * from lock_app_info", false).contains(new AppInfo(pkg))) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    @Test
    public void installedAppIsOfferedAndConfirmSavesItLocked() throws Exception {
        install("com.example.notes", "Notes");
        deliver(Intent.ACTION_PACKAGE_ADDED, "com.example.notes");

        NewAppLockView prompt = PatternViewStyler.getInstance().styleHelper;
        // Non-null proves this broadcast created the prompt, since setUp cleared the field.
        assertNotNull(prompt);
        assertTrue(prompt.rootView.isAttachedToWindow());

        prompt.rootView.findViewById(R.id.confirm_button).performClick();
        // Runs the work the confirm click posted. The prompt must then be detached and the app
        // saved as locked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.rootView.isAttachedToWindow());
        assertTrue(lockedInDatabase("com.example.notes"));
    }

    @Test
    public void removedAppLosesItsRow() throws Exception {
        AppInfo app = new AppInfo("com.example.gone");
        app.appName = "Gone";
        app.locked = true;
        // run() is called on the test thread, so the row exists before the broadcast is sent.
        new AppLockUpdateTask(LockConfig.getInstance(context), app, context, false).run();
        assertTrue(lockedInDatabase("com.example.gone"));

        deliver(Intent.ACTION_PACKAGE_REMOVED, "com.example.gone");
        // Advances the main looper clock by 3 seconds so that work posted with a delay runs as
        // well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(rowGone("com.example.gone"));
    }

    @Test
    public void anAppUpdateKeepsItsRowAndOffersNothing() throws Exception {
        install("com.example.mail", "Mail");
        AppInfo app = new AppInfo("com.example.mail");
        app.appName = "Mail";
        app.locked = true;
        new AppLockUpdateTask(LockConfig.getInstance(context), app, context, false).run();

        for (String action : new String[] {Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED}) {
            // EXTRA_REPLACING marks an app update. After this pair the prompt must stay unset and
            // the locked row must survive.
            context.sendBroadcast(new Intent(action, Uri.parse("package:com.example.mail")).putExtra(Intent.EXTRA_REPLACING, true));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(null, PatternViewStyler.getInstance().styleHelper);
        assertTrue(lockedInDatabase("com.example.mail"));
    }

    @Test
    public void unlockingTheDeviceStartsTheServiceOnlyWhileLockingIsOn() {
        LockConfig.getInstance(context).lockEnabled = false;
        context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        // setUp already took LockService's start intent off the queue, so null here means the
        // broadcast started nothing.
        assertEquals(null, shadowOf((Application) context).getNextStartedService());

        LockConfig.getInstance(context).lockEnabled = true;
        context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockService.class.getName(), shadowOf((Application) context).getNextStartedService().getComponent().getClassName());
    }
}
