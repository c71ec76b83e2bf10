/*
 * Tests FakeIconActivity, which swaps the launcher entry between SplashActivity and its activity
 * aliases. choose() taps a grid cell, and confirm() runs the apply, set and progress steps. The
 * assertions then read component states from the package manager, the launcher query, the dynamic
 * shortcuts, both preference stores and the lock service's notification. setUp clears the config,
 * preference and shortcut-manager singletons so that each test starts from stored state.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import applock.lockapps.fingerprint.password.locker.R;

import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import app.lock.support.LauncherShortcutManager;
import applock.lockapps.fingerprint.password.locker.service.LockService;
import def.model.FakeIconItem;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.BehindThemeChecks;

/** The icon camouflage screen switches the launcher entry to the chosen alias. */
@RunWith(RobolectricTestRunner.class)
public class FakeIconActivityTest extends BehindThemeChecks {

    /**
     * Every alias is named as this class name plus a dot and the alias, as in SPLASH +
     * ".calculator1".
     */
    static final String SPLASH = "applock.lockapps.fingerprint.password.locker.activity.SplashActivity";
    /**
     * The six aliases, all of which must be disabled except the chosen one.
     */
    static final String[] ALIASES = {"calculator1", "calculator2", "calculator3", "browser1", "browser2", "browser3"};

    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        LockConfig.sInstance = null;
        LockSharedPrefs.instance = null;
        LauncherShortcutManager.instance = null;
    }

    /** Enabled as the package manager answers it: an explicit setting, else the manifest's. */
    boolean enabled(String className) throws Exception {
        PackageManager pm = context.getPackageManager();
        ComponentName name = new ComponentName(context.getPackageName(), className);
        // COMPONENT_ENABLED_STATE_DEFAULT means nothing was set at run time, so the manifest
        // decides.
        int state = pm.getComponentEnabledSetting(name);
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
            // MATCH_DISABLED_COMPONENTS lets the lookup find an alias the manifest declares
            // disabled.
            return pm.getActivityInfo(name, PackageManager.MATCH_DISABLED_COMPONENTS).enabled;
        }
        return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    List<ResolveInfo> launcherEntries() {
        // Only enabled components answer this query, so its result is the set of icons a launcher
        // would show.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        return context.getPackageManager().queryIntentActivities(launcher, 0);
    }

    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps the alias's cell in the grid. */
    static void choose(FakeIconActivity activity, String alias) {
        int position = -1;
        // Keeps the last item whose alias matches and which is not a header; for the empty alias
        // this is the default icon.
        for (int i = 0; i < activity.iconItems.size(); i++) {
            FakeIconItem item = activity.iconItems.get(i);
            if (alias.equals(item.alias) && !item.isCategory) {
                position = i;
            }
        }
        RecyclerView list = activity.iconList;
        // Lays the list out at 1080 by 4000 pixels so all ten items get a view holder, since
        // findViewHolderForAdapterPosition returns holders only for laid-out positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.icon_layout).performClick();
    }

    /** Apply, then "Set" in the confirm sheet; the switch follows the "applying" sheet. */
    static void confirm(FakeIconActivity activity) {
        activity.confirmButton.performClick();
        // The confirm button opened the sheet that getLatestDialog returns here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_button).performClick();
        assertTrue(activity.progressDialog.isShowing());
        // Two seconds let the delayed switch run and the progress sheet close.
        idle(2);
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void choosingCalculator1AndConfirmingLeavesOnlyThatAliasEnabled() throws Exception {
        ShortcutManager shortcuts = context.getSystemService(ShortcutManager.class);
        // Adds a dynamic shortcut so the test can check that the switch removes it.
        shortcuts.addDynamicShortcuts(Collections.singletonList(new ShortcutInfo.Builder(context, "vault")
                .setShortLabel("Vault").setIntent(new Intent(Intent.ACTION_VIEW)).build()));
        // Before the switch, SplashActivity is the launcher entry.
        assertEquals(SPLASH, launcherEntries().get(0).activityInfo.name);

        FakeIconActivity activity = Robolectric.buildActivity(FakeIconActivity.class).setup().get();
        // Three headers and seven icons; the default icon is the current one.
        assertEquals(10, activity.iconItems.size());
        assertFalse(activity.confirmButton.isEnabled());
        choose(activity, "calculator1");
        assertTrue(activity.confirmButton.isEnabled());
        confirm(activity);
        assertTrue(activity.isFinishing()); // the app's screens close after the switch

        assertFalse(enabled(SPLASH));
        for (String alias : ALIASES) {
            // Each alias must be enabled exactly when it is calculator1.
            assertEquals(alias, "calculator1".equals(alias), enabled(SPLASH + "." + alias));
        }
        List<ResolveInfo> entries = launcherEntries();
        // Exactly one launcher entry remains after the switch.
        assertEquals(1, entries.size());
        assertEquals(SPLASH + ".calculator1", entries.get(0).activityInfo.name);
        assertTrue(shortcuts.getDynamicShortcuts().isEmpty());
        assertEquals("calculator1", LockConfig.getInstance(context).fakeIconLabel);
        assertEquals("calculator1", LockSharedPrefs.getInstance().getStringWithDefault(context, "fake_icon_label", ""));

        // The lock service's notification follows the icon.
        LockService service = Robolectric.buildService(LockService.class).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(R.drawable.ic_notification_calculator, shown.getSmallIcon().getResId());
    }

    /** The default icon is SplashActivity itself: going back enables it and disables the alias. */
    @Test
    public void theDefaultIconBringsBackSplashActivity() throws Exception {
        FakeIconActivity first = Robolectric.buildActivity(FakeIconActivity.class).setup().get();
        // The first screen switches to browser2, so the second screen opens with a non-default
        // current icon.
        choose(first, "browser2");
        confirm(first);
        assertEquals(SPLASH + ".browser2", launcherEntries().get(0).activityInfo.name);

        evenClock();
        FakeIconActivity second = Robolectric.buildActivity(FakeIconActivity.class).setup().get();
        choose(second, "browser2");
        // Choosing the icon already in use leaves confirm disabled.
        assertFalse(second.confirmButton.isEnabled());
        // The default icon's alias is the empty string.
        choose(second, "");
        confirm(second);

        assertTrue(enabled(SPLASH));
        assertFalse(enabled(SPLASH + ".browser2"));
        List<ResolveInfo> entries = launcherEntries();
        assertEquals(1, entries.size());
        assertEquals(SPLASH, entries.get(0).activityInfo.name);
        // The stored label goes back to the empty string.
        assertEquals("", LockConfig.getInstance(context).fakeIconLabel);
    }
}
