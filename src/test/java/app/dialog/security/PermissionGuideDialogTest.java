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
import android.widget.TextView;

import applock.lockapps.fingerprint.password.locker.activity.PermissionAllowGuideActivity;
import applock.lockapps.fingerprint.password.locker.activity.PermissionEnableGuideActivity;
import applock.lockapps.fingerprint.password.locker.activity.SettingsActivity;

import app.permission.PermissionManager;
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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PermissionGuideDialogTest.ShadowAppIntegrity.class})
public class PermissionGuideDialogTest extends BehindSignatureChecks {

    /** Stands in for the background hint's own check holder, as BehindSignatureChecks does for the others. */
    @Implements(className = "def.integrity.AppIntegrity")
    public static class ShadowAppIntegrity {
        @Implementation public static String getSignature(Context c) { return new String(new char[2048]).replace('\0', '-'); }
        @Implementation public static void terminate() { throw new AssertionError("a signature check ended the screen"); }
    }

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppIntegrity.random = new kotlin.random.Random() {
            @Override public int nextBits(int bitCount) { return 0; }
            @Override public int nextInt(int from, int until) { return from - 1; }
        };
        ShadowBuild.setManufacturer("acme");
        PermissionManager.instance = null;
        ComponentName usage = new ComponentName("com.android.settings", "com.android.settings.UsageAccess");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(usage);
        IntentFilter filter = new IntentFilter(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(usage, filter);
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
    }

    @Test
    public void tappingUsageAccessOpensItsScreenAndTheHintOverIt() {
        SettingsActivity owner = Robolectric.buildActivity(SettingsActivity.class).get();
        PermissionGuideDialog sheet = new PermissionGuideDialog(owner, true, true, false, false, false, false);
        sheet.accessUsageLayout.performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(owner).getNextStartedActivity().getAction());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent hint = shadowOf(owner).getNextStartedActivity();
        assertEquals(PermissionEnableGuideActivity.class.getName(), hint.getComponent().getClassName());

        PermissionEnableGuideActivity shown = Robolectric.buildActivity(PermissionEnableGuideActivity.class, hint).setup().get();
        TextView tip = shown.findViewById(R.id.turn_on_tip);
        assertTrue(tip.getText().toString().contains(context.getString(R.string.app_name)));
        shown.findViewById(R.id.view_got_it).performClick();
        assertTrue(shown.isFinishing());
        sheet.dismiss();
    }

    @Test
    public void theBackgroundRowOpensTheBackgroundHint() {
        SettingsActivity owner = Robolectric.buildActivity(SettingsActivity.class).get();
        PermissionGuideDialog sheet = new PermissionGuideDialog(owner, true, true, false, false, false, false);
        sheet.backgroundLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent hint = shadowOf(owner).getNextStartedActivity();
        assertEquals(PermissionAllowGuideActivity.class.getName(), hint.getComponent().getClassName());

        PermissionAllowGuideActivity shown = Robolectric.buildActivity(PermissionAllowGuideActivity.class, hint).setup().get();
        TextView guide = shown.findViewById(R.id.allow_guide_tv);
        assertEquals(context.getString(R.string.background_permission_guide), guide.getText().toString());
        sheet.dismiss();
    }
}
