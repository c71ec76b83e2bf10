/*
 * Decides whether a full ad for this placement may show and records when one did. canShowAd passes
 * only when ads are on, the enable_modify_lock_full_ad flag is set, the user is not premium, and
 * both the last full-ad time and this placement's own last time lie more than the interval in the
 * past. saveShowTime stores only the placement's time; lastShowFullAdTime is read here but not
 * written.
 */
package app.ads.banner;

import android.content.Context;

import cylalin.activity.HelperUtils;

import app.analytics.LockConfig;
import app.analytics.LogUtil;
import app.analytics.LockPrefs;
import app.analytics.UserAdInfo;
import app.util2.ImageUtils;

public class ModifyLockFullAds extends BaseInterstitialAd {
    /**
     * Created by getInstance; this class never resets it.
     */
    public static ModifyLockFullAds instance;

    public static synchronized ModifyLockFullAds getInstance() {
        if (instance == null) {
            instance = new ModifyLockFullAds();
        }
        return instance;
    }

    @Override
    public boolean canShowAd(Context context) {
        if (!LockPrefs.isAdEnabled(context))
            return false;
        // Unlike the banner flags, this flag defaults to false, so the ad stays off until the flag
        // is set to true.
        if (!LockPrefs.getFlagFromCache(context, "enable_modify_lock_full_ad", false)) {
            LogUtil.logTagged("AdLog", "ModifyLockFullAds, disable, return");
            return false;
        }
        if (UserAdInfo.getInstance(context).isPremiumUser()) {
            LogUtil.logTagged("AdLog", "ModifyLockFullAds, vip, return");
            return false;
        }
        // Interval in milliseconds, 300000 (five minutes) by default. Debug mode shortens it to
        // 10000.
        int timeIntervalMillis = LockPrefs.getIntPrefNonNegative(context, "modify_lock_ad_request_interval", 300000);
        if (LockConfig.getInstance(context).debugMode) {
            timeIntervalMillis = 10000;
        }
        long lastShowFullAdTime = UserAdInfo.getInstance(context).lastShowFullAdTime;
        // a time in the future means the clock was set back
        if (lastShowFullAdTime > System.currentTimeMillis()) {
            // Reset only in this local copy, unlike the placement time below, which is also saved.
            lastShowFullAdTime = 0;
        }
        // The comparison is strict. Example: with 300000 ms, a show exactly 300000 ms ago still
        // fails, while one 300001 ms ago passes.
        boolean timeToShow = (System.currentTimeMillis() - lastShowFullAdTime) > timeIntervalMillis;
        if (!timeToShow) {
            LogUtil.logTagged("AdLog", "ModifyLockFullAds, timeToShow：" + timeToShow);
            return false;
        }

        long lastShowLockAdTime = UserAdInfo.getInstance(context).lastModifyLockAdTime;
        // a time in the future means the clock was set back
        if (lastShowLockAdTime > System.currentTimeMillis()) {
            // The reset is written back so that later calls and the log line below see 0 rather
            // than the future value.
            UserAdInfo.getInstance(context).lastModifyLockAdTime = 0L;
            UserAdInfo.getInstance(context).save(context);
            lastShowLockAdTime = 0;
        }
        LogUtil.logTagged("AdLog", HelperUtils.newStringBuilder("ModifyLockFullAds, lastShowModifyLockAdTime:").append(ImageUtils.formatDateYmd(lastShowLockAdTime)).toString());
        // The same interval gates this placement's own last show; both checks must pass.
        timeToShow = (System.currentTimeMillis() - lastShowLockAdTime) > timeIntervalMillis;
        if (!timeToShow) {
            LogUtil.logTagged("AdLog", "ModifyLockFullAds, timeToShow：" + timeToShow);
        }
        return timeToShow;
    }

    @Override
    public void saveShowTime(Context context, long showTime) {
        // Writes the placement time that the second check in canShowAd reads, and persists it
        // immediately.
        UserAdInfo.getInstance(context).lastModifyLockAdTime = showTime;
        UserAdInfo.getInstance(context).save(context);
    }
}
