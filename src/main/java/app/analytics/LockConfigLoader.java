/*
 * Fills a shared LockConfig from three comma-separated string lists each time run is called. For
 * each list it first uses a static cache in LockPrefs, filling that cache once from preferences,
 * and falls back to the same key in the bundled lock_config asset JSON only when the cached list
 * is empty. The results set competeProducts, a fingerprint-disable flag matched against
 * Build.MODEL, and the activity names whose entries match this device.
 */
package app.analytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cylalin.activity.CommonUtils;

import def.assets.AssetUtils;
import app.permission.PermissionManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the target config and the context used for asset and preference reads; run can be called
 * repeatedly and rewrites the same three fields each time.
 */
public class LockConfigLoader implements Runnable {
    public final LockConfig lockConfig;
    public final Context context;

    public LockConfigLoader(LockConfig config, Context context) {
        this.lockConfig = config;
        this.context = context;
    }

    @Override
    public void run() {
        JSONObject cfg;
        try {
            // An empty result skips all the work, so lockConfig keeps whatever values it had
            // before.
            String str = AssetUtils.readJsonFromAssets(this.context.getAssets(), "lock_config");
            if (!TextUtils.isEmpty(str)) {
                cfg = new JSONObject(str);
                // The static list is read from preferences only while it is null; once set, even
                // to an empty list, later runs reuse it without rereading preferences.
                if (LockPrefs.competeProducts == null) {
                    LockPrefs.competeProducts = AppUtils.splitToList(LockPrefs.getStringPref(this.context, "compete_products", ""), ",");
                }
                List<String> competeProducts = LockPrefs.competeProducts;
                // The asset fallback is used only for this call and is not written back into
                // LockPrefs, so a later run falls back to the asset again.
                if (competeProducts.isEmpty()) {
                    competeProducts = AppUtils.splitToList(cfg.optString("compete_products", ""), ",");
                }
                this.lockConfig.competeProducts = competeProducts;

                if (LockPrefs.disableFingerprintList == null) {
                    LockPrefs.disableFingerprintList = AppUtils.splitToList(LockPrefs.getStringPref(this.context, "disable_fingerprint", ""), ",");
                }
                List<String> disabledModels = LockPrefs.disableFingerprintList;
                if (disabledModels.isEmpty()) {
                    disabledModels = AppUtils.splitToList(cfg.optString("disable_fingerprint", ""), ",");
                }
                boolean fingerprintDisabled = false;
                // Only an exact, case-sensitive match of the device model against one list entry
                // disables fingerprint; in every other case the flag is reset to false.
                if (disabledModels.contains(Build.MODEL)) {
                    fingerprintDisabled = true;
                }
                this.lockConfig.disableFingerprint = fingerprintDisabled;
                if (LockPrefs.lockActivityList == null) {
                    LockPrefs.lockActivityList = AppUtils.splitToList(LockPrefs.getStringPref(this.context, "lock_use_activities", ""), ",");
                }
                List<String> lockActivities = LockPrefs.lockActivityList;
                if (lockActivities.isEmpty()) {
                    lockActivities = AppUtils.splitToList(cfg.optString("lock_use_activities", ""), ",");
                }
                // Entries look like "activity:all", "activity:<brand>" or "activity:model1#model2"
                ArrayList<String> activities = new ArrayList<>();
                if (!lockActivities.isEmpty()) {
                    for (String entry : lockActivities) {
                        // An entry must contain exactly one colon: "Main:all" splits into two
                        // parts and is used, while "Main" and "Main:" give one part (split drops
                        // the trailing empty part) and "a:b:c" gives three, so all three are
                        // skipped.
                        String[] split2 = entry.split(":");
                        if (split2 != null && split2.length == 2) {
                            String act = split2[0];
                            // The contains checks in each branch mean an activity that matches
                            // through several entries is still added only once.
                            if (TextUtils.equals(split2[1], "all")) {
                                if (!activities.contains(act)) {
                                    activities.add(act);
                                }
                            } else if (TextUtils.equals(split2[1], PermissionManager.getInstance().normalizeBrand())) {
                                if (!activities.contains(act)) {
                                    activities.add(act);
                                }
                            } else {
                                // Example: for entry "Main:modelA#modelB" on a device whose
                                // Build.MODEL is modelB, the split gives two models, the second
                                // one matches, Main is added and the loop stops.
                                String[] models = split2[1].split("#");
                                if (models != null && models.length != 0) {
                                    for (int l = 0; l < models.length; l++) {
                                        if (TextUtils.equals(models[l], Build.MODEL)) {
                                            if (!activities.contains(act)) {
                                                activities.add(act);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Assigned whenever the asset text was non-empty and no exception occurred, even
                // if the list stays empty because no entry matched this device.
                this.lockConfig.lockActivities = activities;
            }
        } catch (Exception e) {
            // Any exception, such as malformed asset JSON, is passed to printAndReport; fields
            // assigned before the failure keep their new values.
            CommonUtils.printAndReport(e, e);
        }
    }
}
