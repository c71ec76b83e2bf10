/*
 * Static helpers shared by the ad placements: they tear down or show the full-screen and banner ad
 * singletons, return a debug-only test ad id, and decide premium offers and the lock-screen bottom
 * ad from stored preferences. Each call that hands an activity to an ad singleton first wraps it
 * with CommonAdActivity.ensureAdActivity. The bottom-ad rule depends on a first-lock timestamp
 * that shouldShowLockBottomAd sets itself the first time it runs.
 */
package app.ads.banner;

import android.app.Activity;
import android.content.Context;

import applock.lockapps.fingerprint.password.locker.ads.CommonAdActivity;

import app.analytics.AppUtils;
import app.analytics.LockConfig;
import app.analytics.LockPrefs;
import app.analytics.LockSharedPrefs;
import app.analytics.LogUtil;
import app.analytics.UserAdInfo;

public class AdHelper {
    /**
     * Label arrays for the full-screen, banner and native formats; each one starts with the same
     * first entry.
     */
    public static String[] fullAdTypes = new String[]{"所有广告", "Admob", "VK", "Admob多层", "VK多层", "Inmobi多层"};
    public static String[] bannerAdTypes = new String[]{"所有广告", "Admob banner", "Admob native banner", "VK", "Admob多层", "VK多层", "Inmobi多层"};
    public static String[] nativeAdTypes = new String[]{"所有广告", "Admob", "Self", "VK", "Admob多层", "VK多层", "Inmobi多层"};
    public static Activity activity;

    /**
     * Clears and releases the three banner holders, then destroys the two full-screen ads; a null
     * activity does nothing. An exception from any step skips the steps after it and is printed,
     * not rethrown.
     */
    public static void destroyAds(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            HomeBannerAds.getInstance().clearAll();
            HomeBannerAds.getInstance().releaseAds(CommonAdActivity.ensureAdActivity(activity));
            QuitCardAd.getInstance().clearAll();
            QuitCardAd.getInstance().releaseAds(CommonAdActivity.ensureAdActivity(activity));
            ThirdLockBannerAds.getInstance().clearAll();
            ThirdLockBannerAds.getInstance().releaseAds(CommonAdActivity.ensureAdActivity(activity));
            SplashFullAd.getInstance().destroy(CommonAdActivity.ensureAdActivity(activity));
            ModifyLockFullAds.getInstance().destroy(CommonAdActivity.ensureAdActivity(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The type selects the config: 2 reads the full-screen config, 0 the banner config and 1 the
     * native config. Outside debug mode, for any other type, or when the config is null, the
     * result is the empty string.
     */
    public static String getTestAdId(Context context, int type) {
        String adId = "";
        if (LockConfig.getInstance(context).debugMode) {
            if (type == 2) {
                String splashPageFullId = UserAdInfo.getInstance(context).adFullConfig;
                if (splashPageFullId != null) {
                    adId = splashPageFullId;
                }
                LogUtil.logSilently("AdLog", "TestAd(Splash):" + adId);
            } else if (type == 0) {
                String leftFullId = UserAdInfo.getInstance(context).adBannerConfig;
                if (leftFullId != null) {
                    adId = leftFullId;
                }
                LogUtil.logSilently("AdLog", "TestAd(banner):" + adId);
            } else if (type == 1) {
                String rightFullId = UserAdInfo.getInstance(context).adNativeConfig;
                if (rightFullId != null) {
                    adId = rightFullId;
                }
                LogUtil.logSilently("AdLog", "TestAd(native):" + adId);
            }
        }
        return adId;
    }

    public static boolean shouldShowLockBottomAd(Context context) {
        // A first lock time in the future, as after the device clock is set back, is handled like
        // a missing one, so the delay cannot stretch beyond its configured length.
        if (LockConfig.getInstance(context).firstLockTime == 0 || LockConfig.getInstance(context).firstLockTime > System.currentTimeMillis()) {
            long currentTime = System.currentTimeMillis();
            LockConfig.getInstance(context).firstLockTime = currentTime;
            LockSharedPrefs.getInstance().putLong(context, "first_lock_time", currentTime);
        }
        long firstLockTime = LockConfig.getInstance(context).firstLockTime;
        // The bottom ad is allowed only after the configured number of hours since the first lock.
        int dailyHours = LockPrefs.getIntPrefNonNegative(context, "lock_bottom_ad_daily_hours", 0);
        // The long literal keeps the product in long arithmetic. With 24 hours the threshold is
        // firstLockTime + 86,400,000 ms, and with the default 0 the ad is allowed at once.
        long shouldShowTime = firstLockTime + (dailyHours * 3600000L);
        return System.currentTimeMillis() >= shouldShowTime;
    }

    /** Whether the lock screen's ad goes into its bottom container: the same rule as shouldShowLockBottomAd. */
    public static boolean isAdAtBottom(Context context) {
        return shouldShowLockBottomAd(context);
    }

    /** The unlock-confirm dialog's banner spot. */
    public static ModifyLockBannerAds getBannerAds() {
        return ModifyLockBannerAds.getInstance();
    }

    public static boolean isHomePremiumEnabled(Context context) {
        return isPremiumEnabled(context) && LockPrefs.getFlagFromPrefs(context, "is_enable_home_premium", true);
    }

    /**
     * Needs the remote flag (default true), a non-premium user and an installed
     * com.android.vending package, the Play Store.
     */
    public static boolean isPremiumEnabled(Context context) {
        return LockPrefs.getFlagFromPrefs(context, "is_enable_premium", true) && !UserAdInfo.getInstance(context).isPremiumUser() && AppUtils.isPackageInstalled(context, "com.android.vending");
    }

    /**
     * Uses the splash full-screen ad when it is loaded and not expired, and otherwise asks
     * ModifyLockFullAds to show; no state listener is passed.
     */
    public static void showFullAd(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            if (SplashFullAd.getInstance().isAdReady(CommonAdActivity.ensureAdActivity(activity))) {
                SplashFullAd.getInstance().showAd(CommonAdActivity.ensureAdActivity(activity), null);
            } else {
                ModifyLockFullAds.getInstance().showAd(CommonAdActivity.ensureAdActivity(activity), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
