/*
 * Hosts a banner ad from ThirdLockBannerAds in an activity with transparent system bars, closing
 * itself on any click or when the banner load reports ready. Static fields (container, holder,
 * isShowing, adShowing) can be read by other code while it is up; finish and onDestroy reset them
 * and release adHelper. Setup after onCreate is posted to the main handler as LockEmptySetup.
 * EventBus events drive the rest: a BusEvent starts loading, an AdRequestEvent of type 3 shows the
 * banner again, and an EventMessage of type 2 releases the helper.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import applock.lockapps.fingerprint.password.locker.ads.CommonAdActivity;

import app.analytics.LockConfig;
import app.analytics.LogUtil;
import app.analytics.LockPrefs;
import app.analytics.LockSharedPrefs;
import app.analytics.ExecutorHolder;
import def.fingerprint.FingerprintState;
import def.retry.RetryController;
import app.ads.banner.BaseAdHolder;
import app.ads.banner.AdReadyListener;
import app.ads.banner.ThirdLockBannerAds;
import ads.admob.AdEventLogger;
import ads.admob.SplashAdCallback;
import android.graphics.Color;
import app.dispatch.DispatchTask;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import def.junkclean.LockEmptySetup;
import def.report.ErrorReporter;
import def.event.EventMessage;
import def.event.AdRequestEvent;
import def.event.BusEvent;
import app.lock.support.DialogThemer;

import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

public class LockEmptyActivity extends AppCompatActivity implements View.OnClickListener, AdReadyListener {
    /**
     * Static and shared across instances; onDestroy clears it. The AdRequestEvent handler needs
     * its tag to be the Integer 1.
     */
    public static ViewGroup adContainer;
    public static RetryController.RetryListener adHolder;
    public static boolean adShowing;
    public static boolean isReady;
    public static boolean isShowing;
    public FingerprintState adHelper;
    public boolean adRequested;

    @Override
    public void finish() {
        // Releases the ad and clears isShowing before the base finish, so later code sees the
        // screen as gone right away.
        destroyAd(true);
        isShowing = false;
        super.finish();
    }

    @Override
    public void onReady() {
        finish();
    }

    /**
     * With clearRef false, the helper is released but kept, as on EventMessage type 2. adShowing
     * is reset only when a helper existed. Any throwable is logged and swallowed.
     */
    public void destroyAd(boolean clearRef) {
        try {
            if (adHelper != null) {
                adHelper.release();
                if (clearRef) {
                    adHelper = null;
                }
                adShowing = false;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Used by the async ad-init callback, so a banner is not loaded for a closing or destroyed
     * activity.
     */
    public boolean isActivityAlive() {
        return !isDestroyed() && !isFinishing();
    }

    public final void loadThirdLockAd() {
        boolean loadAd = true;
        // Only Android 8.1 gets a percentage gate. The limit comes from prefs (default 50, with a
        // test value in debug mode): 0 always loads, 100 never loads, and any other value loads
        // when a random 0 to 99 is greater than it. For example, a limit of 50 loads on 51 to 99.
        // The outcome is saved along with the limit and reused until the limit changes.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            int limitAd = LockPrefs.getInt(this, "third_lock_disable_ad_81", 50);
            if (LockConfig.getInstance(this).debugMode) {
                limitAd = LockSharedPrefs.getInstance().getInt2(this, "third_lock_ad_81_test_value", 50);
            }
            LogUtil.log("isAndroid81ShowAdInThirdLock, valueLimit:" + limitAd);
            if (limitAd == 0) {
                LogUtil.log("isAndroid81ShowAdInThirdLock, enableAd:true");
            } else if (limitAd == 100) {
                LogUtil.log("isAndroid81ShowAdInThirdLock, enableAd:false");
                loadAd = false;
            } else if (LockConfig.getInstance(this).thirdLockAdValue != limitAd) {
                int random = new Random().nextInt(100);
                loadAd = random > limitAd;
                LogUtil.log("isAndroid81ShowAdInThirdLock, randomInt:" + random + ", enableAd:" + loadAd);
                LockConfig.getInstance(this).thirdLockEnableAd = loadAd;
                LockSharedPrefs.getInstance().putBoolean(this, "third_lock_enable_ad_81", loadAd);
                LockConfig.getInstance(this).thirdLockAdValue = limitAd;
                LockSharedPrefs.getInstance().putInt(this, "third_lock_ad_81_value", limitAd, false);
            } else {
                loadAd = LockConfig.getInstance(this).thirdLockEnableAd;
                LogUtil.log("isAndroid81ShowAdInThirdLock, aleadySet, enableAd:" + loadAd);
            }
            // When loading is off, any banner already loaded is released, and the method returns
            // without showing or loading.
            if (!loadAd) {
                BaseAdHolder holder = ThirdLockBannerAds.getInstance();
                if (holder.loadedView != null || holder.nativeAdView != null) {
                    ThirdLockBannerAds.getInstance().release();
                    return;
                }
                return;
            }
        }
        // The existing banner is shown into the container before a new load starts.
        ThirdLockBannerAds.getInstance().show(CommonAdActivity.resolveContext(this), adContainer);
        // While "reload_ad_must_init" is true (the default), the ad SDK is initialized first, and
        // the load runs in the callback only on success with the activity still alive.
        if (LockPrefs.getBoolean(this, "reload_ad_must_init", true)) {
            DialogThemer.logEvent("third_unlock", "admob_init_2");
            ErrorReporter.getInstance().log("ThirdLock, Admob.init");
            class AdInitListener implements SplashAdCallback {
                @Override
                public void onInitFinished(boolean success) {
                    if (LockEmptyActivity.this.isActivityAlive() && success) {
                        LockEmptyActivity activity = LockEmptyActivity.this;
                        ThirdLockBannerAds.getInstance().load(CommonAdActivity.resolveContext(activity), 3, activity);
                        DialogThemer.logEvent("third_unlock", "admob_init_ok_2");
                        ErrorReporter.getInstance().log("ThirdLock, Admob.init.OK");
                    }
                }
            }
            AdEventLogger.initialize(CommonAdActivity.resolveContext(this), false, new AdInitListener());
            return;
        }
        // Passing this as the listener means onReady, and so finish, runs when the load reports
        // ready.
        ThirdLockBannerAds.getInstance().load(CommonAdActivity.resolveContext(this), 3, this);
    }

    @Override
    public void onClick(View v) {
        // Any click closes the screen.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("LockEmptyActivity onCreate");
        isShowing = true;
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        // The rest of setup is deferred to a later pass of the main loop through LockEmptySetup.
        ExecutorHolder.mainHandler.post(new LockEmptySetup(this, 0));
    }

    @Override
    public void onDestroy() {
        // The static references are cleared so a destroyed instance's container and holder are not
        // reused.
        EventBus.getDefault().unregister(this);
        destroyAd(true);
        adHolder = null;
        adContainer = null;
        adHelper = null;
        isShowing = false;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdRequestEvent event) {
        // Acts only on type 3 events, and only when the container exists and is tagged with the
        // Integer 1.
        if (event != null && event.type == 3 && adContainer != null && adContainer.getTag() != null && ((Integer) adContainer.getTag()).intValue() == 1) {
            ThirdLockBannerAds.getInstance().show(this, adContainer);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A DispatchTask is posted on every resume, not just the first one.
        ExecutorHolder.mainHandler.post(new DispatchTask(this, 2));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvent event) {
        // Any non-null BusEvent starts a load, whatever it contains.
        if (event != null) {
            loadThirdLockAd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        // Type 2 releases the helper but keeps its reference.
        if (event.type == 2) {
            destroyAd(false);
        }
    }
}
