/*
 * Hosts the home screen and holds the state its helpers share: HomeAppList, HomeAdSlots and the
 * entry listeners are each built in onCreate with the activity itself, and the static helpers
 * forward to them. onCreate also queues the junk-size check on messageHandler and sends
 * HomeStartupTask to the shared executor. Every onResume checks the overlay permission again,
 * shows PermissionGuideDialog while it is missing and starts LockService on the first resume that
 * finds it granted after a miss. OverlayWatcher posts its work to messageHandler, which runs on
 * the main looper and whose queue onDestroy empties.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.Toolbar;

import applock.lockapps.fingerprint.password.locker.ads.IabLife;

import app.analytics.AppLockUpdateTask;
import app.analytics.ExecutorHolder;
import app.analytics.FingerprintAvailability;
import app.analytics.LockConfig;
import app.dialog.security.PermissionGuideDialog;
import app.dispatch.DispatchTask;
import app.lock.support.LockServiceController;
import app.mireria.FingerprintSetupClickListener;
import app.mireria.HomeActionClickListener;
import app.mireria.HomeAdSlots;
import app.mireria.HomeAppList;
import app.mireria.HomeIntruderClickListener;
import app.mireria.HomeJunkClickListener;
import app.mireria.HomeRefreshRunnable;
import app.mireria.HomeSettingsClickListener;
import app.mireria.HomeThemeClickListener;
import app.mireria.HomeVaultClickListener;
import app.ui.screens.BaseActivity;
import def.fingerprint.FingerprintState;
import def.model.AppInfo;
import def.model.AppLockRecord;
import def.model2.NoOpTokenB;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * The home screen: the app list by category with lock toggles and search, the entries to the other
 * screens, the unread-intruder badge, the junk card and the ad slots. Each part is its own file with
 * a (HomeActivity) constructor.
 */
public class HomeActivity extends BaseActivity {

    /** The category page shown first (0 = all apps). */
    public static int defaultIndex = 0;

    /**
     * Bound to the main looper whatever thread builds the activity; as an inner class HomeHandler
     * reads the activity's fields directly.
     */
    public Handler messageHandler = new HomeHandler(Looper.getMainLooper());
    /** Purchase flow of "remove ads", made on its first use. */
    public IabLife lifecycleObserver;
    /** Fingerprint state of the fingerprint tip. */
    public FingerprintState nativeAdHolder;
    public Dialog adPromptDialog;
    public Dialog permissionGuideDialog;
    /** The guide to usage access and the overlay, shown while either is missing. */
    public PermissionGuideDialog guideDialog;
    /** A permission was asked from here and its answer is still to come. */
    public boolean pendingPermissionCheck;
    /** The self-lock is up over this screen. */
    public boolean waitingForUnlock;
    /** An intruder record that came in while a permission check or an unlock was pending. */
    public AppLockRecord pendingFingerprintLock;

    /**
     * These helpers are set in onCreate and are null before it, so the static helpers and handler
     * cases that use them must not run earlier.
     */
    public HomeAppList appList;
    public HomeAdSlots adSlots;
    public HomeIntruderClickListener intruderEntry;
    public HomeJunkClickListener junkCard;

    public ViewGroup adLayout;
    public View fingerprintTip;
    public View junkCardView;
    /**
     * Set only between registerAppOpsWatcher and unregisterAppOpsWatcher; null means nothing is
     * being watched.
     */
    public AppOpsManager.OnOpChangedListener appOpsWatcher;

    /** Brings the home screen to the front, in its own task, over whatever is showing. */
    public static void startHomeTask(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK lets a non-activity context start it; with CLEAR_TOP and SINGLE_TOP a running
        // home instance has the screens above it closed and is reused rather than built again.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /** Starts the home screen afresh in a new task, so every screen is built in the new language. */
    public static void restartForLanguageSwitch(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK finishes every activity in the task first, so nothing laid out
        // in the old language stays in the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Saves the app's lock state (appInfo.locked) in lock_app_info at once and redraws the list.
     * useUpdateLock goes to AppLockUpdateTask: on unlock it picks how the row is cleared.
     */
    public static void toggleAppLock(HomeActivity activity, AppInfo appInfo, boolean useUpdateLock) {
        LockConfig config = LockConfig.getInstance(activity);
        // The write runs on the shared executor, while refresh below is called at once on the
        // caller's thread without waiting for it.
        ExecutorHolder.getExecutor().execute(new AppLockUpdateTask(config, appInfo, activity.getApplicationContext(), useUpdateLock));
        activity.appList.refresh();
    }

    public static void showBannerAd(HomeActivity activity) {
        activity.adSlots.showBanner();
    }

    public static void showInterstitialAd(HomeActivity activity) {
        activity.adSlots.showInterstitial();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.home_toolbar);
        setSupportActionBar(toolbar);
        adLayout = findViewById(R.id.home_ad_layout);
        fingerprintTip = findViewById(R.id.home_fingerprint_tip);
        junkCardView = findViewById(R.id.home_junk_card);
        findViewById(R.id.home_fingerprint_tip_close).setOnClickListener(new HomeActionClickListener(this));
        nativeAdHolder = FingerprintAvailability.createFingerprintState(this);
        // The tip shows only when noFingerprintTipShown and fingerprintEnabled are both false and
        // the device check passes; with fingerprintEnabled true it stays hidden.
        if (!LockConfig.getInstance(this).noFingerprintTipShown && !LockConfig.getInstance(this).fingerprintEnabled
                && FingerprintAvailability.isFingerprintEnabled(this, nativeAdHolder)) {
            fingerprintTip.setVisibility(View.VISIBLE);
        }
        // The helpers are built before the listeners below are set, because intruderEntry and
        // junkCard are themselves the click listeners of their views.
        appList = new HomeAppList(this);
        adSlots = new HomeAdSlots(this);
        intruderEntry = new HomeIntruderClickListener(this);
        junkCard = new HomeJunkClickListener(this);
        findViewById(R.id.home_entry_settings).setOnClickListener(new HomeSettingsClickListener(this));
        findViewById(R.id.home_entry_intruder).setOnClickListener(intruderEntry);
        findViewById(R.id.home_entry_theme).setOnClickListener(new HomeThemeClickListener(this));
        findViewById(R.id.home_entry_vault).setOnClickListener(new HomeVaultClickListener(this));
        junkCardView.setOnClickListener(junkCard);
        findViewById(R.id.home_fingerprint_turn_on).setOnClickListener(new FingerprintSetupClickListener(this));
        // The junk-size rules: a scan when the last one is old enough, else the card from the last one.
        messageHandler.post(new DispatchTask(this, 1));
        // HomeStartupTask runs on the shared background executor, so onCreate returns without
        // waiting for it.
        ExecutorHolder.getExecutor().execute(new HomeStartupTask(this));
    }

    /** LockConfig has loaded the app list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppListLoaded(NoOpTokenB event) {
        // ThreadMode.MAIN delivers on the main thread whatever thread posted the event, so refresh
        // can touch views.
        appList.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without usage access and the overlay LockService can't run: the guide asks for them, and
        // once both are granted (its polls bring Home back) the service starts.
        boolean granted = LockServiceController.getInstance().hasOverlayPermission(this);
        // pendingPermissionCheck still holds the previous resume's answer here: a first resume
        // without the permission shows the guide and sets it true, and the next resume with the
        // permission sees granted and true, starts the service once, then sets it false.
        if (granted && pendingPermissionCheck) {
            LockServiceController.getInstance().startLockServiceAsync(getApplicationContext(), false, "HomeActivity");
        } else if (!granted && (guideDialog == null || !guideDialog.isShowing())) {
            // A new guide is built only when none is showing, so repeated resumes while it is up
            // don't stack dialogs.
            guideDialog = new PermissionGuideDialog(this, true, true, false, false, false, false);
            guideDialog.show();
        }
        pendingPermissionCheck = !granted;
        intruderEntry.loadUnread();
        // A held intruder record is acted on only once no permission answer or unlock is pending,
        // and it is cleared before message 18 goes out so it is handled once.
        if (pendingFingerprintLock != null && !pendingPermissionCheck && !waitingForUnlock) {
            pendingFingerprintLock = null;
            messageHandler.sendEmptyMessage(18);
        }
        // The delayed refresh waits on messageHandler and is dropped by onDestroy if the screen
        // goes first.
        messageHandler.postDelayed(new HomeRefreshRunnable(this), 500L);
    }

    public void hideFingerprintTip() {
        fingerprintTip.setVisibility(View.GONE);
    }

    /** The junk card comes up with its size and a short pulse. */
    public void showJunkAnimation() {
        if (!isActive()) {
            return;
        }
        junkCard.showSize();
        junkCardView.setVisibility(View.VISIBLE);
        // Scales from 100% to 105% about the card's centre, the pivots being half of its own width
        // and height.
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.05f, 1f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(300L);
        pulse.setRepeatMode(Animation.REVERSE);
        // Three repeats in REVERSE make four 300 ms runs (grow, shrink, grow, shrink), so the
        // pulse lasts 1.2 s and ends at normal size.
        pulse.setRepeatCount(3);
        junkCardView.startAnimation(pulse);
    }

    /**
     * Opens the intruder-selfie screen; autoEnable turns the capture on there, fromAskEnable marks
     * the way in from the "turn it on?" prompt.
     */
    public void openIntruderSelfie(HomeActivity activity, boolean autoEnable, boolean fromAskEnable) {
        activity.intruderEntry.open(autoEnable, fromAskEnable);
    }

    /** Watches the overlay permission while the user is in the system screen that grants it. */
    public void registerAppOpsWatcher() {
        // Dropping any earlier watcher first keeps a second call from leaving two registered.
        unregisterAppOpsWatcher();
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return;
        }
        appOpsWatcher = new OverlayWatcher(this);
        // Only the overlay operation of this package is watched.
        appOps.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, getPackageName(), appOpsWatcher);
    }

    public void unregisterAppOpsWatcher() {
        if (appOpsWatcher == null) {
            return;
        }
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        if (appOps != null) {
            appOps.stopWatchingMode(appOpsWatcher);
        }
        appOpsWatcher = null;
    }

    @Override
    public void onDestroy() {
        // The watcher and every queued message and runnable go before the activity is torn down,
        // so none of them reaches a finished screen.
        unregisterAppOpsWatcher();
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Once the overlay permission is granted, the home screen comes back to the front. */
    public static class OverlayWatcher implements AppOpsManager.OnOpChangedListener {
        public final HomeActivity activity;

        public OverlayWatcher(HomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onOpChanged(String op, String packageName) {
            // The callback comes for any change of the op, a revoke included, so it acts only for
            // this package and only when drawing overlays is allowed.
            if (activity.getPackageName().equals(packageName) && Settings.canDrawOverlays(activity)) {
                // The unregister and the restart are posted to messageHandler so they run on the
                // main thread.
                activity.messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.unregisterAppOpsWatcher();
                        // Home returns to the front over the system settings screen; the onResume
                        // that follows starts LockService if the permission was missing before.
                        startHomeTask(activity);
                    }
                });
            }
        }
    }

    /** 18: the unread intruder records changed; 22: ads were removed by a purchase. */
    public class HomeHandler extends Handler {
        public HomeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the screen has stopped being active are dropped.
            if (!isActive()) {
                return;
            }
            switch (msg.what) {
                case 18:
                    intruderEntry.showUnread();
                    break;
                case 22:
                    // Removing the ad views and hiding the container gives its space to the rest
                    // of the layout.
                    adLayout.removeAllViews();
                    adLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
