/*
 * Checks the permission guide sheet and the settings screen's solve-problem dialog under
 * Robolectric, with the app's signature checks replaced by shadows. setUp pins AppIntegrity's
 * random source, sets a default manufacturer and clears the cached PermissionManager. It also
 * registers a usage-access settings activity and sets usage-stats access to ignored. Each test
 * taps rows, then reads the started intents back from the shadow activity, idling the main looper
 * 200 ms so the delayed hint activity also starts. Tests that switch the manufacturer clear
 * PermissionManager.instance again so that it is built under the new value.
 */
package app.dialog.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;
import applock.lockapps.fingerprint.password.locker.activity.PermissionAllowGuideActivity;
import applock.lockapps.fingerprint.password.locker.activity.PermissionEnableGuideActivity;
import applock.lockapps.fingerprint.password.locker.activity.SettingsActivity;

import app.permission.PermissionManager;
import com.inmobi.media.M1MIC;
import def.integrity.AppIntegrity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;

import selravex.applockfinger.fingerprintapplock.R;
import testsupport.BehindSignatureChecks;

/**
 * instrumentedPackages makes Robolectric load app.signature3 through its instrumenting class
 * loader, so the shadow on SignatureVerifier takes effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.signature3"},
        shadows = {PermissionGuideDialogTest.ShadowAppIntegrity.class, PermissionGuideDialogTest.ShadowSettingsVerifier.class})
public class PermissionGuideDialogTest extends BehindSignatureChecks {

    /** Settings' second check (app.signature3), passed the same way. */
    @Implements(className = "app.signature3.SignatureVerifier")
    public static class ShadowSettingsVerifier {
        /**
         * A no-op, so the check returns normally.
         */
        @Implementation public static void verifySignature(Context c) { }
    }

    /** Stands in for the background hint's own check holder, as BehindSignatureChecks does for the others. */
    @Implements(className = "def.integrity.AppIntegrity")
    public static class ShadowAppIntegrity {
        /**
         * Returns a fixed 2048-character string of dashes, made by replacing the NUL chars of a
         * new char array.
         */
        @Implementation public static String getSignature(Context c) { return new String(new char[2048]).replace('\0', '-'); }
        /**
         * Any path that calls terminate fails the test with this message instead.
         */
        @Implementation public static void terminate() { throw new AssertionError("a signature check ended the screen"); }
    }

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Pins the random source: nextBits gives 0 and nextInt gives one below its lower bound
        // (nextInt(1, 10) returns 0), so every draw is the same on every run.
        AppIntegrity.random = new kotlin.random.Random() {
            @Override public int nextBits(int bitCount) { return 0; }
            @Override public int nextInt(int from, int until) { return from - 1; }
        };
        // The default manufacturer for every test. Tests that need Xiaomi set it themselves and
        // clear the instance again.
        ShadowBuild.setManufacturer("acme");
        // Cleared so that getInstance builds a new manager under this test's settings.
        PermissionManager.instance = null;
        // Registers an activity for ACTION_USAGE_ACCESS_SETTINGS. It needs the DEFAULT category
        // because implicit startActivity resolution requires it.
        ComponentName usage = new ComponentName("com.android.settings", "com.android.settings.UsageAccess");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(usage);
        IntentFilter filter = new IntentFilter(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(usage, filter);
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        // Usage-stats access is set to ignored, so it reads as not granted.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
    }

    @Test
    public void settingsSolveProblemOpensTheAutoStartItem() {
        ShadowBuild.setManufacturer("Xiaomi");
        PermissionManager.instance = null;
        // The same set-up for battery optimisation. The "package" data scheme matches the package:
        // URI that the request carries.
        ComponentName battery = new ComponentName("com.android.settings", "com.android.settings.BatteryOptimization");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(battery);
        IntentFilter filter = new IntentFilter(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(battery, filter);
        // The splash's permission set-up: no stored or online rules here.
        new M1MIC(PermissionManager.getInstance(), context, false, "en").run();

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The solve-problem row is visible under this set-up.
        assertEquals(View.VISIBLE, settings.solveProblemLayout.getVisibility());
        settings.solveProblemLayout.performClick();
        assertTrue(settings.solveProblemDialog.isShowing());
        settings.solveProblemDialog.protectAppLayout.performClick();
        // Tapping protect-app starts the ignore-battery-optimisations request for this package and
        // ticks the row's checkbox.
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, opened.getAction());
        assertEquals("package:" + context.getPackageName(), opened.getDataString());
        assertTrue(settings.solveProblemDialog.protectAppCheckbox.isChecked());
        settings.solveProblemDialog.dismiss();
    }

    @Test
    public void tappingUsageAccessOpensItsScreenAndTheHintOverIt() {
        // get() only constructs the activity without running its lifecycle. It serves as the
        // sheet's owner and records the started intents.
        HomeActivity owner = Robolectric.buildActivity(HomeActivity.class).get();
        PermissionGuideDialog sheet = new PermissionGuideDialog(owner, true, true, false, false, false, false);
        sheet.accessUsageLayout.performClick();
        // The tap starts the usage-access settings screen at once.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(owner).getNextStartedActivity().getAction());

        // The hint starts later; advancing the looper clock 200 ms lets it be posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent hint = shadowOf(owner).getNextStartedActivity();
        assertEquals(PermissionEnableGuideActivity.class.getName(), hint.getComponent().getClassName());

        // The recorded hint intent is used to build the guide activity as it would start.
        PermissionEnableGuideActivity shown = Robolectric.buildActivity(PermissionEnableGuideActivity.class, hint).setup().get();
        TextView tip = shown.findViewById(R.id.turn_on_tip);
        // The tip text includes the app's name.
        assertTrue(tip.getText().toString().contains(context.getString(R.string.app_name)));
        shown.findViewById(R.id.view_got_it).performClick();
        // "Got it" finishes the hint.
        assertTrue(shown.isFinishing());
        sheet.dismiss();
    }

    @Test
    public void onMiuiTheBackgroundRowOpensItsEditorAndTheBackgroundHint() {
        ShadowBuild.setManufacturer("Xiaomi");
        PermissionManager.instance = null;
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        // The op numbered 10021 is set to ignored for this app, directly on the manager.
        appOps.setMode(10021, android.os.Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
        HomeActivity owner = Robolectric.buildActivity(HomeActivity.class).get();
        PermissionGuideDialog sheet = new PermissionGuideDialog(owner, true, true, false, false, false, false);
        // With Xiaomi and that op ignored, the background row is shown.
        assertEquals(View.VISIBLE, sheet.backgroundLayout.getVisibility());
        sheet.backgroundLayout.performClick();
        Intent editor = shadowOf(owner).getNextStartedActivity();
        // The editor intent names the package in extra_pkgname.
        assertEquals("miui.intent.action.APP_PERM_EDITOR", editor.getAction());
        assertEquals(context.getPackageName(), editor.getStringExtra("extra_pkgname"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent hint = shadowOf(owner).getNextStartedActivity();
        assertEquals(PermissionAllowGuideActivity.class.getName(), hint.getComponent().getClassName());

        PermissionAllowGuideActivity shown = Robolectric.buildActivity(PermissionAllowGuideActivity.class, hint).setup().get();
        TextView guide = shown.findViewById(R.id.allow_guide_tv);
        // The guide text must equal the string resource exactly.
        assertEquals(context.getString(R.string.background_permission_guide), guide.getText().toString());
        sheet.dismiss();
    }
}
