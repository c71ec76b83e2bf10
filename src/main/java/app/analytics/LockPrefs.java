/*
 * Static helpers that read flags, ints and strings from two PrefsHelper stores, a key-only cache
 * and a Context-based preference store, and return the caller's default when the context is null.
 * Boolean flags are stored as the strings "1" and "0" and, when LockConfig reports debugMode, are
 * read under the key with "_test" appended. The public static lists are caches that other code,
 * such as LockConfigLoader, fills from comma-separated preference strings.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import cylalin.activity.HelperUtils;

import def.prefs.PrefsHelper;

import java.util.List;

public class LockPrefs {
    /**
     * Each list starts null, and LockConfigLoader treats null as "cache not filled yet".
     */
    public static List<String> competeProducts;
    public static List<String> lockedAppList;
    public static List<String> widgetList;
    public static List<String> screenLockList;
    public static List<String> hiddenAppList;
    public static List<String> trustedDeviceList;
    public static List<String> extraConfigList;
    public static List<String> disableFingerprintList;
    public static List<String> lockActivityList;

    public static boolean getFlagFromCache(Context context, String key, boolean defVal) {
        if (context == null) {
            return defVal;
        }
        String defV = defVal ? "1" : "0";
        // Example: key "is_enable_ad" is read as "is_enable_ad_test" when debugMode is on, and
        // unchanged when it is off.
        String flagCacheKey = HelperUtils.newStringBuilder(key).append(LockConfig.getInstance(context).debugMode ? "_test" : "").toString();
        String flag = getCachedString(context, flagCacheKey, defV);
        if (TextUtils.isEmpty(flag)) {
            flag = defV;
        }
        // An empty stored value counts as the default; any value other than exactly "1", such as
        // "true", reads as false.
        return TextUtils.equals(flag, "1");
    }

    public static boolean getFlagFromPrefs(Context context, String key, boolean defVal) {
        String defV = defVal ? "1" : "0";
        String flagCacheKey = HelperUtils.newStringBuilder(key).append(LockConfig.getInstance(context).debugMode ? "_test" : "").toString();
        String flag = defV;
        if (context != null) {
            // Unlike getFlagFromCache, this goes through PrefsHelper's Context-based preference
            // lookup rather than the cache.
            String flag2 = PrefsHelper.getStringFromPrefs(context, flagCacheKey, defV);
            if (!TextUtils.isEmpty(flag2)) {
                flag = flag2;
            }
        }
        return TextUtils.equals(flag, "1");
    }

    public static String getStringPref(Context context, String key, String defVal) {
        if (context == null) {
            return defVal;
        }
        return PrefsHelper.getStringFromPrefs(context, key, defVal);
    }

    public static int getIntPref(Context context, String key, int defVal) {
        if (context == null) {
            return defVal;
        }
        String defV = "" + defVal;
        String val = getCachedString(context, key, defV);
        if (TextUtils.isEmpty(val)) {
            val = defV;
        }
        // The stored text must be a decimal integer; otherwise Integer.valueOf throws
        // NumberFormatException, which this method does not catch.
        return Integer.valueOf(val);
    }

    public static String getCachedString(Context context, String key, String defaultVal) {
        if (context == null) {
            return defaultVal;
        }
        // The context is only checked for null; the lookup itself is by key alone.
        return PrefsHelper.getStringFromCache(key, defaultVal);
    }

    public static int getIntPrefNonNegative(Context context, String key, int defVal) {
        if (context == null) {
            return defVal;
        }
        int val = PrefsHelper.getIntFromPrefs(context, key, defVal);
        // Clamps negative values to zero, e.g. -5 becomes 0 while 7 stays 7.
        if (val <= 0) {
            val = 0;
        }
        return val;
    }

    public static boolean isAdEnabled(Context context) {
        return getFlagFromCache(context, "is_enable_ad", true);
    }

    public static boolean getBoolean(Context context, String key, boolean defVal) {
        return getFlagFromCache(context, key, defVal);
    }

    public static int getInt(Context context, String key, int defVal) {
        return getIntPref(context, key, defVal);
    }
}
