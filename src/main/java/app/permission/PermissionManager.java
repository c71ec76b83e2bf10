/*
 * Decides which system or vendor settings screens to send the user to for overlay, usage-access,
 * auto-start and background permissions, and checks some of those states. checkPermissionOnline
 * fetches a remote config from a host read from a bundled asset, stores the decoded response in
 * preferences, and on success hands the parsed registry to applyVendorRule. That method picks a
 * provider by the normalized device brand and fills the four item fields. The open methods use
 * those items once they are filled and otherwise build a default intent; all of them launch
 * through startPermissionIntent, which shows a guide screen when the item carries a URL and falls
 * back to startVendorSettings when a direct launch throws. State is shared through the getInstance
 * singleton and through LiveData fields that report guide launches, the online-check outcome and
 * readiness.
 */
package app.permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import cylalin.activity.HelperUtils;
import cylalin.activity.SizeAndConfigUtils;
import cylalin.appcompat.widget.guide.PermissionGuideActivity;
import cylalin.lifecycle.PermissionIntentProvider;
import androidx.lifecycle.MutableLiveData;

import app.application.AppApplication;

import com.inmobi.ads.R;
import com.talvelor.permission.util.DataUtils;

import app.dispatch.BundleSerializer;
import def.model.IntentExtras;
import def.model.PermissionUrl;
import def.model.IntentRegistry;
import app.autostart.AutoStartIntentProvider;
import app.autostart.HuaweiAutoStartProvider;
import app.autostart.SingleIntentAutoStartProvider;
import app.autostart.LenovoAutoStartProvider;
import app.autostart.PackageExtraIntentProvider;
import app.autostart.DualIntentAutoStartProvider;
import app.autostart.FallbackAutoStartProvider;
import app.autostart.OppoAutoStartProvider;
import app.autostart.SamsungAutoStartProvider;
import app.autostart.DefaultAutoStartProvider;
import app.autostart.VivoAutostartIntents;
import app.autostart.AppSettingsIntents;
import app.autostart.DefaultSettingsIntents;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class PermissionManager {
    public static PermissionManager instance;
    /**
     * Posted true when the guide screen is launched and false when the settings intent is started
     * directly.
     */
    public final MutableLiveData<Boolean> guideLaunched;
    public final MutableLiveData<Integer> statusLiveData;
    /**
     * False from construction until applyVendorRule has filled the item fields and posts true.
     */
    public final MutableLiveData<Boolean> readyLiveData;
    /**
     * Shared by all instances; posted true after a successful online check and false otherwise,
     * using postValue so the network thread can report it.
     */
    public static final MutableLiveData<Boolean> onlineCheckResult;
    /**
     * Forms the key looked up in the host asset: with "lp" the key is "permission_host_lp".
     */
    public String channel = "lp";
    /**
     * Computed once at construction and never null, since getManufacturer returns an empty string
     * at worst; this keeps the string switch in applyVendorRule from throwing.
     */
    public String brand;
    /**
     * Time of the last successful online check in epoch milliseconds, also persisted under
     * LastCheckTime.
     */
    public Long lastCheckTime;
    public BundleSerializer logger;
    /**
     * Filled by applyVendorRule; while an item field is null the matching open method builds a
     * default intent instead.
     */
    public IntentExtras usageAccessItem;
    public static final List<String> optionLabels;
    public IntentExtras overlayItem;
    public IntentExtras autoStartItem;
    public IntentExtras backgroundItem;

    /**
     * Uses setValue, which LiveData only allows on the main thread, so the first getInstance call
     * must happen there.
     */
    public PermissionManager() {
        this.guideLaunched = new MutableLiveData<>();
        this.statusLiveData = new MutableLiveData<>();
        this.readyLiveData = new MutableLiveData<>();
        this.readyLiveData.setValue(Boolean.FALSE);
        this.brand = this.normalizeBrand();
    }

    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls can't create two.
     */
    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public void openOverlaySettings(Activity activity) {
        if (this.overlayItem != null) {
            this.startPermissionIntent(activity, this.overlayItem, -1);
        } else {
            IntentExtras permissionIntent = new IntentExtras(0);
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            // The package: URI targets this app's own overlay toggle rather than the list of all
            // apps.
            intent.setData(Uri.parse(HelperUtils.newStringBuilder("package:").append(activity.getPackageName()).toString()));
            // The intent is attached only if some activity resolves it; otherwise the item goes
            // out with its intent unset.
            if (ActivityChecker.isIntentAvailable(activity, intent)) {
                permissionIntent.intent = intent;
            }

            this.startPermissionIntent(activity, permissionIntent, -1);
        }
    }

    public void openUsageAccessSettings(Activity activity) {
        if (this.usageAccessItem != null) {
            this.startPermissionIntent(activity, this.usageAccessItem, -1);
        } else {
            IntentExtras permissionIntent = new IntentExtras(3);
            Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
            if (ActivityChecker.isIntentAvailable(activity, intent)) {
                permissionIntent.intent = intent;
            }

            this.startPermissionIntent(activity, permissionIntent, -1);
        }
    }

    /**
     * Performs blocking network I/O, so it must run off the main thread, because Android throws on
     * network use from the main thread. The outcome is reported through onlineCheckResult rather
     * than a return value.
     */
    public void checkPermissionOnline(Context context, String source) {
        Context appContext = this.logger != null ? AppApplication.appContext : null;
        // The package name is always passed here, together with the app's display name and the
        // caller's source tag, and the object's string form becomes the query appended to the
        // host.
        PermissionUrl params = new PermissionUrl(context, !TextUtils.isEmpty(null) ? null : context.getPackageName(), context.getResources().getString(R.string.app_name), source);
        this.logDebug(HelperUtils.newStringBuilder("checkPermissionOnline, params:").append(params.toString()).toString());
        HostCache hostCache = HostCache.getInstance();
        // The host is resolved once per process: even an empty result is cached, so a failed asset
        // read is not retried until the process restarts.
        if (hostCache.cachedHost == null) {
            // The host for the current channel is read once from the bundled "host" asset.
            String hostKey = HelperUtils.newStringBuilder("permission_host_").append(getInstance().channel).toString();

            String host;
            try {
                AssetManager assets = context.getApplicationContext().getAssets();
                int dataState = DataUtils.state;

                String data;
                try {
                    data = DataUtils.getData(assets, "host");
                } catch (Exception e) {
                    e.printStackTrace();
                    data = null;
                }

                // A null or malformed asset makes this parse fail, which the outer catch turns
                // into an empty host.
                JSONObject hosts = new JSONObject(data);
                if (hosts.has(hostKey)) {
                    host = hosts.optString(hostKey);
                } else {
                    host = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                host = "";
            }

            hostCache.cachedHost = host;
        }

        // Stays empty unless a 200 response is read and decoded.
        String response = "";
        String baseUrl = hostCache.cachedHost;
        // An empty host skips the request entirely, leaving the response as an empty string for
        // the parser.
        if (!TextUtils.isEmpty(baseUrl)) {
            HttpURLConnection connection = null;
            InputStreamReader reader = null;

            try {
                // The query is appended directly, so the cached host must already end where the
                // query can begin; a malformed result throws and is swallowed below, keeping the
                // response empty.
                baseUrl = baseUrl + params;
                URL url = new URL(baseUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Connect and read are each capped at 10 seconds, so a stalled server can block
                // this call for about 20 seconds.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Any status other than 200 leaves the response empty.
                if (connection.getResponseCode() == 200) {
                    reader = new InputStreamReader(connection.getInputStream());
                    // Reads the body in 2048-character chunks until read returns -1, decoding
                    // bytes with the default charset.
                    char[] chunk = new char[2048];
                    StringBuffer buffer = new StringBuffer();

                    while (true) {
                        int read = reader.read(chunk);
                        if (read == -1) {
                            String body = buffer.toString();
                            int dataState = DataUtils.state;

                            // A body that cannot be decoded leaves the response null.
                            String decoded = null;
                            try {
                                decoded = DataUtils.getString(body);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            response = decoded;
                            break;
                        }

                        // Only the count actually read is appended, since the last chunk is
                        // usually shorter than the buffer.
                        buffer.append(chunk, 0, read);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }

                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Only a parsed revision of 200 counts as success; any other value takes the failure
        // branch and leaves stored data and items untouched.
        IntentRegistry registry = SizeAndConfigUtils.parsePermissionConfig(context, response);
        if (registry.revision == 200) {
            long now = System.currentTimeMillis();
            this.lastCheckTime = now;
            PermissionPrefs preferences = PermissionPrefs.getInstance();

            try {
                SharedPreferences.Editor editor = preferences.getPreferences(context).edit();
                // commit writes synchronously, so the timestamp is on disk before the response is
                // stored.
                editor.putLong("LastCheckTime", now);
                editor.commit();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Stores the decoded response text, not the parsed registry, under PermissionOnline.
            PermissionPrefs.getInstance().putString(context, "PermissionOnline", response);
            onlineCheckResult.postValue(Boolean.TRUE);
            // Runs after the success flag is posted, so observers of onlineCheckResult may see
            // true before readyLiveData turns true.
            this.applyVendorRule(context, registry);
        } else {
            onlineCheckResult.postValue(Boolean.FALSE);
        }

    }

    public String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        if ("unknown".equals(manufacturer)) {
            manufacturer = Build.BRAND;
        }

        if (this.isValidOption("关闭")) {
            manufacturer = "oppo";
        }

        return TextUtils.isEmpty(manufacturer) ? "" : manufacturer.toLowerCase(Locale.ENGLISH);
    }

    /**
     * Maps a few brand strings onto the keys used by the switch in applyVendorRule: two by exact
     * equality and the others by substring, so any manufacturer string containing one of those
     * substrings is mapped too. Unmatched values pass through unchanged.
     */
    public String normalizeBrand() {
        String manufacturer = this.getManufacturer();
        if (TextUtils.equals("realme", manufacturer)) {
            manufacturer = "oppo";
        } else if (TextUtils.equals("blackshark", manufacturer)) {
            manufacturer = "xiaomi";
        } else if (manufacturer.contains("hmd")) {
            manufacturer = "nokia";
        } else if (manufacturer.contains("infinix") || manufacturer.contains("tecno")) {
            manufacturer = "infinix";
        }

        return manufacturer;
    }

    /**
     * Tries the first entry of the API 24+ locale list, else the older single-locale field, and
     * falls back to English if reading either throws.
     */
    public String getLocaleCode(Context context) {
        String code = "en";
        Locale locale;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = Resources.getSystem().getConfiguration().getLocales().get(0);
            } else {
                locale = Resources.getSystem().getConfiguration().locale;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            locale = Locale.ENGLISH;
        }

        try {
            code = locale.getLanguage();
            // These languages are told apart by their region.
            if (TextUtils.equals("zh", locale.getLanguage()) || TextUtils.equals("pt", locale.getLanguage()) || TextUtils.equals("in", locale.getLanguage()) || TextUtils.equals("bn", locale.getLanguage())) {
                // For example language "pt" with country "BR" gives "pt_BR"; a locale with no
                // country gives "pt_", because the country is appended even when it is empty.
                code = code + "_" + locale.getCountry();
            }
        } catch (Exception e) {
        }

        return code;
    }

    /**
     * Chooses between the guide screen and a direct settings launch; a requestCode of -1 means no
     * result is wanted. A null item does nothing and posts nothing to guideLaunched.
     */
    public final void startPermissionIntent(Activity activity, IntentExtras permissionIntent, int requestCode) {
        if (permissionIntent != null) {
            if (this.logger != null) {
                String.format("permissionType:%s, intentType:%d", permissionIntent.flags, permissionIntent.requestCode);
                BundleSerializer currentLogger = this.logger;
                Context appContext = AppApplication.appContext;
                currentLogger = this.logger;
                String format = "guideUrl:%s";
                String guideUrl;
                if (TextUtils.isEmpty(permissionIntent.extra)) {
                    guideUrl = "";
                } else {
                    guideUrl = permissionIntent.extra;
                }

                format = String.format(format, guideUrl);
            }

            // The guide is used only when the item carries a non-empty URL and ActivityChecker
            // allows it for this activity; the whole item is passed along with the URL.
            if (!TextUtils.isEmpty(permissionIntent.extra) && ActivityChecker.canShowGuide(activity)) {
                String guideUrl = permissionIntent.extra;
                int guideState = PermissionGuideActivity.e;
                Intent intent = new Intent(activity, PermissionGuideActivity.class);
                intent.putExtra("url", guideUrl);
                intent.putExtra("permissionIntent", permissionIntent);
                // startActivity is used for -1 so no result is delivered.
                if (requestCode == -1) {
                    activity.startActivity(intent);
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }
                this.guideLaunched.postValue(Boolean.TRUE);
            } else {
                // Posted before the launch attempt, so it reads false even if the launch then
                // fails.
                this.guideLaunched.postValue(Boolean.FALSE);

                try {
                    // A negative requestCode such as -1 makes startActivityForResult behave like
                    // startActivity, so no result comes back.
                    activity.startActivityForResult(permissionIntent.intent, requestCode);
                } catch (Exception e) {
                    Log.e("DevLog", HelperUtils.newStringBuilder("Exception:").append(e.getMessage()).toString());
                    e.printStackTrace();
                    // Any launch failure, such as ActivityNotFoundException when nothing handles
                    // the intent, goes to the vendor fallback; its boolean result is not used
                    // here.
                    this.startVendorSettings(activity, permissionIntent, requestCode);
                }
            }

        }
    }

    /**
     * Handles only items whose flags field is 2, and only for two brand values, opening a vendor
     * app-settings screen by explicit component. Any other flags value or brand returns false
     * without launching, and an exception during launch is swallowed and also returns false.
     */
    public boolean startVendorSettings(Activity activity, IntentExtras permissionIntent, int requestCode) {
        boolean started = false;
        try {
            if (permissionIntent.flags == 2) {
                Intent intent;
                if (TextUtils.equals("huawei", getInstance().brand)) {
                    intent = new Intent();
                    intent.setClassName("com.android.settings", "com.android.settings.Settings$AppAndNotificationDashboardActivity");
                    if (ActivityChecker.isIntentAvailable(activity, intent)) {
                        if (requestCode != -1) {
                            activity.startActivityForResult(intent, requestCode);
                        } else {
                            activity.startActivity(intent);
                        }
                    }

                    started = true;
                } else if (TextUtils.equals("vivo", getInstance().brand)) {
                    intent = new Intent();
                    intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                    intent.putExtra("packagename", activity.getApplication().getPackageName());
                    if (ActivityChecker.isIntentAvailable(activity, intent)) {
                        if (requestCode != -1) {
                            activity.startActivityForResult(intent, requestCode);
                        } else {
                            activity.startActivity(intent);
                        }
                    }

                    started = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return started;
    }

    /**
     * True only when an auto-start item with an intent exists and its requestCode field is -1.
     */
    public boolean isAutoStartGranted() {
        return this.hasAutoStartItem() && this.autoStartItem.requestCode == -1;
    }

    /**
     * Returns false for a null or empty string and for the one fixed option string it compares
     * against.
     */
    public final boolean isValidOption(String option) {
        return !"关闭".equals(option) && !TextUtils.isEmpty(option);
    }

    /**
     * Reports true when there is nothing to ask about, meaning a null context or no auto-start
     * item with an intent. Otherwise it asks PowerManager whether this package is exempt from
     * battery optimizations, treating a missing service or any exception as not exempt.
     */
    public boolean isBatteryOptimizationIgnored(Context context) {
        boolean ignored = false;
        if (context != null && this.hasAutoStartItem()) {
            try {
                PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService("power");
                if (powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getApplicationContext().getPackageName())) {
                    ignored = true;
                }
            } catch (Exception e) {
            }

            return ignored;
        } else {
            return true;
        }
    }

    /**
     * Reads the usage-stats app op for this process's uid. Only mode 0, MODE_ALLOWED, counts as
     * granted, so MODE_DEFAULT, other modes and any failure all return false.
     */
    public boolean isUsageStatsGranted(Context context) {
        boolean granted = false;

        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService("appops");
            if (appOps != null) {
                if (appOps.checkOp("android:get_usage_stats", android.os.Process.myUid(), context.getPackageName()) == 0) {
                    granted = true;
                }
            }

            return granted;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean isSamsung() {
        return TextUtils.equals("samsung", this.brand);
    }

    /**
     * An item without an intent counts as absent, since there is nothing to launch.
     */
    public boolean hasBackgroundItem() {
        return this.backgroundItem != null && this.backgroundItem.intent != null;
    }

    /**
     * Same rule as hasBackgroundItem: the item and its intent must both be present.
     */
    public boolean hasAutoStartItem() {
        return this.autoStartItem != null && this.autoStartItem.intent != null;
    }

    public boolean isXiaomi() {
        return TextUtils.equals("xiaomi", this.brand);
    }

    public void logDebug(String message) {
        if (this.logger != null) {
            Context appContext = AppApplication.appContext;
        }

    }

    /**
     * Does nothing for a null context, leaving the item fields and readyLiveData untouched.
     */
    public final void applyVendorRule(Context context, IntentRegistry registry) {
        if (context != null) {
            PermissionIntentProvider provider;
            if (this.isValidOption("关闭")) {
                provider = new AutoStartIntentProvider(registry, "关闭");
            } else {
                // brand is never null here, so the string switch can't throw; unlisted brands get
                // no vendor provider.
                switch (this.brand) {
                    case "huawei":
                        provider = new HuaweiAutoStartProvider(registry);
                        break;
                    case "lenovo":
                        provider = new LenovoAutoStartProvider(registry);
                        break;
                    case "xiaomi":
                        provider = new AppSettingsIntents(registry);
                        break;
                    case "motorola":
                        provider = new DualIntentAutoStartProvider(registry);
                        break;
                    case "zte":
                        provider = new DefaultSettingsIntents(registry);
                        break;
                    case "oppo":
                        provider = new OppoAutoStartProvider(registry);
                        break;
                    case "sony":
                        provider = new DefaultAutoStartProvider(registry);
                        break;
                    case "vivo":
                        provider = new VivoAutostartIntents(registry);
                        break;
                    case "meizu":
                        provider = new PackageExtraIntentProvider(registry);
                        break;
                    case "nokia":
                        provider = new FallbackAutoStartProvider(registry);
                        break;
                    case "samsung":
                        provider = new SamsungAutoStartProvider(registry);
                        break;
                    case "infinix":
                        provider = new SingleIntentAutoStartProvider(registry);
                        break;
                    default:
                        provider = null;
                        break;
                }

                // Fall back to the generic provider when no vendor one applies to this device.
                if (provider == null || !provider.appliesTo(context)) {
                    provider = new PermissionIntentProvider(registry);
                }
            }

            // Overwrites all four item fields from the chosen provider, so a later successful
            // check replaces items set by an earlier one.
            this.usageAccessItem = provider.usageAccessIntent(context);
            this.overlayItem = provider.overlayIntent(context);
            this.autoStartItem = provider.c(context);
            this.backgroundItem = provider.a(context);
            this.readyLiveData.postValue(Boolean.TRUE);
        }

    }

    /**
     * Persists a flag under has_apply_auto_permission with a synchronous commit. A failure is
     * printed and otherwise ignored, so callers get no signal that the flag wasn't saved.
     */
    public void markAutoPermissionApplied(Context context) {
        PermissionPrefs preferences = PermissionPrefs.getInstance();

        try {
            SharedPreferences.Editor editor = preferences.getPreferences(context).edit();
            editor.putBoolean("has_apply_auto_permission", true);
            editor.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    static {
        // Created in the static initializer so it exists before any instance and is shared by all
        // of them.
        onlineCheckResult = new MutableLiveData<>();
        // A fixed six-entry list; Arrays.asList gives a fixed-size list, so adding or removing
        // entries throws UnsupportedOperationException.
        optionLabels = Arrays.asList("全部下载", "只有自启", "只有电池优化", "电池优化+下载自启", "电池优化+直跳自启", "关闭");
    }
}
