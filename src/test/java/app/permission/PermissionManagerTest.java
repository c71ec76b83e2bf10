/*
 * Tests how PermissionManager picks the screen for keeping the app running, per device vendor.
 * managerFor fakes the manufacturer and brand through ShadowBuild and drops the cached singleton,
 * so the new instance sees the faked vendor. applyVendorRule then reads an IntentRegistry whose
 * cachedIntents key 1 holds the vendor's screen. The vendor screens and the stock
 * battery-optimization screen are registered with the shadow PackageManager so that their intents
 * resolve.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.provider.Settings;

import cylalin.appcompat.widget.guide.PermissionGuideActivity;
import def.model.IntentExtras;
import def.model.IntentRegistry;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import selravex.applockfinger.fingerprintapplock.R;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The stock battery-optimization screen answers on this device.
        ComponentName battery = new ComponentName("com.android.settings", "com.android.settings.BatteryOptimization");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(battery);
        // The filter accepts ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS with a package: data URI
        // in the default category, which is the form of the fallback intent, so that intent
        // resolves.
        IntentFilter filter = new IntentFilter(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(battery, filter);
    }

    private PermissionManager managerFor(String brand) {
        ShadowBuild.setManufacturer(brand);
        ShadowBuild.setBrand(brand);
        PermissionManager.instance = null;
        return PermissionManager.getInstance();
    }

    private Intent vendorScreen(String pkg, String cls) {
        Intent intent = new Intent().setClassName(pkg, cls);
        // Registering the component makes an explicit intent for it resolvable on the shadow
        // device.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(new ComponentName(pkg, cls));
        return intent;
    }

    private IntentRegistry rulesWithKeepRunning(Intent intent) {
        IntentRegistry registry = new IntentRegistry();
        registry.cachedIntents = new HashMap<>();
        // Key 1 holds the vendor's keep-running screen; the tests expect requestCode 1 for the
        // item built from it.
        registry.cachedIntents.put(1, intent);
        return registry;
    }

    @Test
    public void autoStartItemIsTheVendorScreenOrTheDefault() {
        Intent miui = vendorScreen("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");
        PermissionManager xiaomi = managerFor("Xiaomi");
        xiaomi.applyVendorRule(context, rulesWithKeepRunning(miui));
        // assertSame shows the registry's own Intent object is used, and it gains the package_name
        // extra.
        assertSame(miui, xiaomi.autoStartItem.intent);
        assertEquals(1, xiaomi.autoStartItem.requestCode);
        assertEquals(context.getPackageName(), miui.getStringExtra("package_name"));
        // With a vendor screen chosen, auto-start counts as not granted.
        assertFalse(xiaomi.isAutoStartGranted());

        Intent smartManager = vendorScreen("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity");
        PermissionManager samsung = managerFor("samsung");
        samsung.applyVendorRule(context, rulesWithKeepRunning(smartManager));
        assertTrue(samsung.isSamsung());
        assertSame(smartManager, samsung.autoStartItem.intent);
        // Samsung's screen gets FLAG_ACTIVITY_NEW_TASK added.
        assertTrue((smartManager.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // An unknown brand ignores the registry's screen and uses the stock battery-optimization
        // request for the app's package. It also gets requestCode -1, no background intent, and
        // auto-start counted as granted.
        PermissionManager other = managerFor("acme");
        other.applyVendorRule(context, rulesWithKeepRunning(smartManager));
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, other.autoStartItem.intent.getAction());
        assertEquals("package:" + context.getPackageName(), other.autoStartItem.intent.getDataString());
        assertEquals(-1, other.autoStartItem.requestCode);
        assertTrue(other.isAutoStartGranted());
        assertNull(other.backgroundItem.intent);
        // readyLiveData is set through the main looper, so the looper is idled before the value is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(other.readyLiveData.getValue());
    }

    @Test
    public void withoutOnlineRulesAVendorFallsBackToTheDefault() {
        PermissionManager xiaomi = managerFor("xiaomi");
        // The rules host is an encoded asset the decoder stand-in leaves unread: no request is made.
        xiaomi.checkPermissionOnline(context, "en");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the failed online check, no item is chosen until a rule is applied.
        assertFalse(PermissionManager.onlineCheckResult.getValue());
        assertNull(xiaomi.autoStartItem);
        // parsePermissionConfig with null input still yields a registry that lets Xiaomi fall back
        // to the default request.
        xiaomi.applyVendorRule(context, cylalin.activity.SizeAndConfigUtils.parsePermissionConfig(context, null));
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, xiaomi.autoStartItem.intent.getAction());
        assertTrue(xiaomi.isXiaomi());
    }

    @Test
    public void anItemWithAGuideOpensTheWebGuideWhichOpensTheScreen() {
        PermissionManager manager = managerFor("acme");
        manager.applyVendorRule(context, new IntentRegistry());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // Without an extra, the item's own intent is started directly and guideLaunched stays
        // false.
        manager.startPermissionIntent(host, manager.autoStartItem, -1);
        assertSame(manager.autoStartItem.intent, shadowOf(host).getNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(manager.guideLaunched.getValue());

        // With WebView available and a guide address set in extra, the web guide page opens
        // instead of the screen.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true);
        manager.autoStartItem.extra = "https://guide.example/battery";
        manager.startPermissionIntent(host, manager.autoStartItem, -1);
        Intent guide = shadowOf(host).getNextStartedActivity();
        assertEquals(PermissionGuideActivity.class.getName(), guide.getComponent().getClassName());

        PermissionGuideActivity page = Robolectric.buildActivity(PermissionGuideActivity.class, guide).setup().get();
        assertEquals("https://guide.example/battery", shadowOf(page.webView).getLastLoadedUrl());
        // The guide's settings button starts the item's intent and closes the page.
        page.findViewById(R.id.guide_go_settings).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, opened.getAction());
        assertTrue(page.isFinishing());
    }
}
