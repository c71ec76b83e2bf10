/*
 * Keeps ad timing, ad config strings and premium status in one lazily created instance, loaded
 * from a JSON string stored under "user_extra_info" in LockSharedPrefs. Callers change the public
 * fields directly and then call save, which serializes them back and skips the write when the
 * JSON's hash matches the last one read or written.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class UserAdInfo {
    public static UserAdInfo instance;
    /**
     * Hash of the last JSON read or written; being static, it is shared by every instance.
     */
    public static int lastHash;
    public long lastShowFullAdTime;
    public long lastModifyLockAdTime;
    public String adFullConfig;
    public String adNativeConfig;
    public String adBannerConfig;
    public int premiumUserType = 0;
    public String lifeTimePrice;
    public long removeAdTime;

    public static UserAdInfo getInstance(Context context) {
        if (instance == null) {
            // The constructor uses the application context only to read preferences; the instance
            // does not keep a reference to it.
            instance = new UserAdInfo(context.getApplicationContext());
        }
        return instance;
    }

    /** The shared instance, under the name the debug screen calls. */
    public static UserAdInfo getInstance2(Context context) {
        return getInstance(context);
    }

    public UserAdInfo(Context c) {
        String s = LockSharedPrefs.getInstance().getStringWithDefault(c, "user_extra_info", "");
        // An empty stored string has hash 0, so when nothing has been stored yet the first save
        // always writes.
        lastHash = s.hashCode();
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject j = new JSONObject(s);
                lastShowFullAdTime = j.optLong("last_show_full_ad_time", 0);
                lastModifyLockAdTime = j.optLong("last_modify_lock_ad_time", 0);
                adFullConfig = j.optString("adFullConfig", "");
                adNativeConfig = j.optString("adNativeConfig", "");
                adBannerConfig = j.optString("adBannerConfig", "");
                premiumUserType = j.optInt("premiumUserType", 0);
                lifeTimePrice = j.optString("lifeTimePrice","");
                removeAdTime = j.optLong("removeAdTime",0L);
            } catch (Exception ignored) {
            }
        }
    }

    public boolean isPremiumUser() {
        // Only type 2 counts as premium; 0 (the default) and any other value do not.
        boolean isPremium = premiumUserType == 2;
        return isPremium;
    }

    public void save(Context c) {
        JSONObject j = new JSONObject();
        try {
            j.put("last_show_full_ad_time", lastShowFullAdTime);
            j.put("last_modify_lock_ad_time", lastModifyLockAdTime);
            j.put("adFullConfig", adFullConfig);
            j.put("adNativeConfig", adNativeConfig);
            j.put("adBannerConfig", adBannerConfig);
            j.put("premiumUserType", premiumUserType);
            j.put("lifeTimePrice", lifeTimePrice);
            j.put("removeAdTime",removeAdTime);
            String s = j.toString();
            int nh = s.hashCode();
            // Only write when the serialized content changed
            if (lastHash == 0 || nh == 0 || lastHash != nh) {
                lastHash = nh;
                LockSharedPrefs.getInstance().putString(c, "user_extra_info", s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
