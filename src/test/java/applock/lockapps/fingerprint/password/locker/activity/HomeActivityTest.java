/*
 * Tests HomeActivity with two installed apps, Chat and Game, loaded into the lock config before
 * each test. Usage access and the overlay are granted there, so no permission guide shows. The
 * first test takes both away to drive the guide, the settings screen and the lock service; the
 * others toggle a row's lock, search the list and open each entry. row() finds a laid-out list row
 * by its app name. assertStarted() drains the activities Home started until the wanted one, so
 * each call sees only starts made after the one before.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.initializer.KotprefInitProvider;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import app.dialog.security.PermissionGuideDialog;
import app.dialog.security.UnlockConfirmDialog;
import app.mireria.HomeAppList;
import applock.lockapps.fingerprint.password.locker.service.LockService;
import gallery.hidepictures.photovault.lockgallery.zl.activities.PrivateFolderActivity;
import selravex.applockfinger.fingerprintapplock.R;
import testsupport.BehindSignatureChecks;
import testsupport.InstalledApps;

/** Home asks for usage access and the overlay through the guide; Home lists the installed apps; a toggle locks at once, unlocking goes through the confirm dialog; search narrows; the entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends BehindSignatureChecks {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The manifest's provider that hands the preference stores their context (Home's junk card reads one).
        Robolectric.setupContentProvider(KotprefInitProvider.class);
        // Both singletons keep the previous test's preferences otherwise.
        LockSharedPrefs.instance = null;
        LockConfig.sInstance = null;
        InstalledApps.install(context, "com.example.chat", "Chat");
        InstalledApps.install(context, "com.example.game", "Game");
        LockConfig.getInstance(context).loadAppList(context);
        // Waits for the app list loaded on another thread, so Home's first bind already has both
        // apps.
        InstalledApps.awaitAppList(context);
        // A user who has both: Home shows no permission guide.
        usageAccess(AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
    }

    private void usageAccess(int mode) {
        // Usage access is the usage-stats app op for this process's uid and package; MODE_IGNORED
        // takes it away.
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), mode);
    }

    private HomeActivity launch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the posts queued during setup, such as list binding, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static View row(RecyclerView list, String name) {
        // Only rows currently laid out are children, so a name scrolled out of view is reported as
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (name.contentEquals(((TextView) child.findViewById(R.id.app_name)).getText())) {
                return child;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void assertStarted(HomeActivity home, Class<?> screen) {
        Intent next;
        // Each getNextStartedActivity call removes an intent, so starts passed over here are gone
        // for later calls.
        while ((next = shadowOf(home).getNextStartedActivity()) != null) {
            if (screen.getName().equals(next.getComponent().getClassName())) {
                return;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    @Test
    public void withoutUsageAccessAndOverlayTheGuideAsksAndTheServiceStartsOnceBothAreGranted() throws Exception {
        usageAccess(AppOpsManager.MODE_IGNORED);
        ShadowSettings.setCanDrawOverlays(false);
        ComponentName usage = new ComponentName("com.android.settings", "com.android.settings.UsageAccess");
        // Registers a settings screen that answers the usage-access action, so that intent
        // resolves to an activity.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(usage);
        IntentFilter filter = new IntentFilter(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(usage, filter);
        // As the first-run choice of apps starts it.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent(context, HomeActivity.class)).setup();
        HomeActivity home = controller.get();
        PermissionGuideDialog guide = home.guideDialog;
        assertTrue(guide.isShowing());
        // The flag marks that Home will recheck the permissions when it resumes.
        assertTrue(home.pendingPermissionCheck);

        guide.accessUsageLayout.performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        // The guide screen over settings starts 200 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(PermissionEnableGuideActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        usageAccess(AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        // One second gives Home's poll time to see both grants.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(guide.accessUsageCheckbox.isChecked());
        // The poll brings Home back to the front.
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming runs the pending check, which clears the flag and starts the
        // service.
        controller.pause().resume();
        assertFalse(home.pendingPermissionCheck);
        Intent service = null;
        // Polls up to five seconds, because the service is started off the main thread.
        for (int i = 0; i < 500 && (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) == null; i++) {
            Thread.sleep(10);
        }
        assertEquals(LockService.class.getName(), service.getComponent().getClassName());
        // Dismissed so the dialog does not stay open into the next launch.
        guide.dismiss();

        // A second start with both granted: no guide.
        assertNull(launch().guideDialog);
    }

    @Test
    public void togglingLocksAtOnceAndUnlockingGoesThroughTheConfirmDialog() throws Exception {
        HomeActivity home = launch();
        // The page tagged 0 in the pager holds the list of all apps.
        RecyclerView all = ((HomeAppList) home.appList).viewPager.findViewWithTag(0).findViewById(R.id.recycler_view);

        row(all, "Chat").findViewById(R.id.app_lock).performClick();
        // The lock is stored off the main thread; awaitLockState waits until it reads "1".
        assertEquals("1", InstalledApps.awaitLockState(context, "com.example.chat", "1"));

        // Closing the confirm dialog keeps the lock.
        row(all, "Chat").findViewById(R.id.app_lock).performClick();
        // Lets the dialog appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_close).performClick();
        // Read at once, with no wait, because closing the dialog writes nothing.
        assertEquals("1", InstalledApps.lockState(context, "com.example.chat"));

        row(all, "Chat").findViewById(R.id.app_lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof UnlockConfirmDialog);
        confirm.findViewById(R.id.action_unlock).performClick();
        assertEquals("0", InstalledApps.awaitLockState(context, "com.example.chat", "0"));
    }

    @Test
    public void searchNarrowsTheList() {
        HomeActivity home = launch();
        EditText search = home.findViewById(R.id.home_search_view);
        search.setText("gam");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView results = home.findViewById(R.id.home_search_list);
        assertEquals(View.VISIBLE, results.getVisibility());
        // "gam" matches Game but not Chat, so the list has one result.
        assertEquals(1, results.getAdapter().getItemCount());

        search.setText("nothing like it");
        // Checked without idling, since the no-result view changes as the text changes.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_no_search_result).getVisibility());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        HomeActivity home = launch();
        home.findViewById(R.id.home_entry_settings).performClick();
        // Each check drains the queue, so the next click is checked only against its own start.
        assertStarted(home, SettingsActivity.class);
        home.findViewById(R.id.home_entry_intruder).performClick();
        assertStarted(home, IntruderMainActivity.class);
        home.findViewById(R.id.home_entry_theme).performClick();
        assertStarted(home, ThemeActivity.class);
        home.findViewById(R.id.home_entry_vault).performClick();
        assertStarted(home, PrivateFolderActivity.class);
        home.findViewById(R.id.home_junk_card).performClick();
        assertStarted(home, JunkScanActivity.class);
    }
}
