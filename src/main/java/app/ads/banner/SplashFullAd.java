/*
 * Decides whether the splash interstitial may show and records when it showed, keeping that time
 * in UserAdInfo. canShowAd checks the ad switches, premium status and background permission, then
 * allows a show only once the configured interval has passed since the last show. saveShowTime
 * stores the time that this interval check reads.
 */
package app.ads.banner;

import android.content.Context;

import app.analytics.LockConfig;
import app.analytics.LockPrefs;
import app.analytics.LogUtil;
import app.analytics.UserAdInfo;
import app.util2.ImageUtils;
import app.permission.BackgroundPermissionHelper;

public class SplashFullAd extends BaseInterstitialAd {
    public static SplashFullAd instance;
    public static synchronized SplashFullAd getInstance() {
        if (instance == null) {
            instance = new SplashFullAd();
        }
        return instance;
    }

    @Override
    public boolean canShowAd(Context context) {
        if(!LockPrefs.isAdEnabled(context)) {
            return false;
        } else if(!LockPrefs.getFlagFromCache(context, "is_enable_splash_ad", true)) {
            return false;
        } else if(UserAdInfo.getInstance(context).isPremiumUser()) {
            LogUtil.logTagged("AdLog", "SplashFullAd, vip, return");
            return false;
        }
        BackgroundPermissionHelper permissionHelper = BackgroundPermissionHelper.getInstance();
        // The enabled flag is loaded on first use, and it must be non-null before it is unboxed
        // below.
        if (permissionHelper.enabled == null) {
            permissionHelper.loadEnabled(context);
        }
        if (!permissionHelper.enabled) {
            return false;
        }
        if(!BackgroundPermissionHelper.getInstance().checkPermission(context)) {
            return false;
        }
        // The default is 12 hours (43,200,000 ms), and debug mode cuts it to one minute; with the
        // default, a show 13 hours ago passes and one 11 hours ago does not.
        int timeout = LockPrefs.getIntPrefNonNegative(context, "splash_ad_request_interval", 12 * 60 * 60 * 1000);
        if (LockConfig.getInstance(context).debugMode)
            timeout = 60 * 1000;
        long lastShowTime = UserAdInfo.getInstance(context).lastShowFullAdTime;
        // a last show time in the future is reset
        if (lastShowTime > System.currentTimeMillis()) {
            // Without the reset, the negative elapsed time would block the ad until the clock
            // caught up; saving it makes later checks read 0 as well.
            lastShowTime = 0;
            UserAdInfo.getInstance(context).lastShowFullAdTime = 0;
            UserAdInfo.getInstance(context).save(context);
        }
        LogUtil.logSilently("AdLog", "SplashFullAd, isTimeRequestAd, lastShow:" + ImageUtils.formatDateYmd(lastShowTime));
        boolean timeToShow = System.currentTimeMillis() - lastShowTime > timeout;
        LogUtil.logSilently("AdLog", "SplashFullAd, isTimeRequestAd, timeToShow：" + timeToShow);
        return timeToShow;
    }

    @Override
    public void saveShowTime(Context context, long time) {
        UserAdInfo.getInstance(context).lastShowFullAdTime = time;
        UserAdInfo.getInstance(context).save(context);
    }
}
