/*
 * Bottom sheet asking the user to confirm unlocking an app; it shows the app's icon and name, a
 * banner ad and an optional guide hint. While the persisted unlockConfirmShowGuide flag is on,
 * GuideHandler shows the hint 200 ms after construction, and tapping unlock with the hint visible
 * hides it and turns the flag off for good. The unlock action reads the adapter, item, icon view
 * and position from the callback and flips the item's locked state. It then notifies the adapter's
 * listener and shows an interstitial unless an ad click has been recorded.
 */
package app.dialog.security;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import applock.lockapps.fingerprint.password.locker.ads.CommonAdActivity;

import def.util.Analytics;
import app.analytics.LockConfig;
import app.analytics.LogUtil;
import app.analytics.LockSharedPrefs;
import app.adapter.LockResultCallback;
import app.adapter.LockAppAdapter;
import app.ads.banner.AdHelper;
import app.ads.banner.ModifyLockBannerAds;
import app.dialog.confirm.BaseBottomSheetDialog;
import app.lock.support.InterstitialAdManager;
import def.prefs.PrefsHelper;
import def.model.AppInfo;
import def.support.AdClickTracker;

import selravex.applockfinger.fingerprintapplock.R;

public class UnlockConfirmDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    public ConfirmCallback callback;
    public ViewGroup adContainer;
    public View guideView;
    /**
     * Bound to the main looper, so the guide view is always changed on the UI thread.
     */
    public Handler guideHandler = new GuideHandler(Looper.getMainLooper());

    public UnlockConfirmDialog(Activity activity, AppInfo appInfo) {
        super(activity, R.style.BottomSheetDialog);
        setOwnerActivity(activity);
        // If the package cannot be resolved, the exception is swallowed and the icon view is left
        // unchanged.
        try {
            Drawable drawable = activity.getPackageManager().getApplicationIcon(appInfo.packageName);
            ImageView iconView = findViewById(R.id.dialog_icon);
            iconView.setImageDrawable(drawable);
        } catch (Exception ex) {
        }
        // In debug mode, tapping the icon posts the guide message again, so the hint can be shown
        // on demand.
        if (LockConfig.getInstance(activity).debugMode) {
            findViewById(R.id.dialog_icon).setOnClickListener(this);
        }
        TextView textView = findViewById(R.id.app_name);
        textView.setText(appInfo.getAppName());

        guideView = findViewById(R.id.unlock_guide_view);

        View closeView = findViewById(R.id.action_close);
        closeView.setOnClickListener(this);

        View okView = findViewById(R.id.action_unlock);
        okView.setOnClickListener(this);
        adContainer = findViewById(R.id.ad_layout);
        loadAd();

        scheduleGuide();
    }

    // Start the delayed guide message
    public void scheduleGuide() {
        // The message is scheduled only while the persisted flag is on; after unlock is confirmed
        // with the guide visible, the flag is false and later dialogs skip it.
        if (LockConfig.getInstance(getContext()).unlockConfirmShowGuide) {
            guideHandler.sendEmptyMessageDelayed(100, 200);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_unlock_confirm;
    }

    /**
     * Declares nothing, but onClick casts the callback to LockResultCallback, so that is the type
     * it must hold.
     */
    public interface ConfirmCallback {
    }

    public void loadAd() {
        if (adContainer != null) {
            ModifyLockBannerAds bannerAds = AdHelper.getBannerAds();
            Activity adActivity = CommonAdActivity.ensureAdActivity(getOwnerActivity());
            // Falls back to #1F202C when there is no ad activity or the saved colour is empty; a
            // saved value that Color.parseColor cannot read throws IllegalArgumentException.
            String bgColor = "#1F202C";
            if (adActivity != null) {
                String savedColor = PrefsHelper.getString(adActivity, "modify_lock_banner_bg", "#1F202C");
                if (!TextUtils.isEmpty(savedColor)) {
                    bgColor = savedColor;
                }
            }
            bannerAds.showAd(adActivity, 4, adContainer, Color.parseColor(bgColor));
            // The bottom spacer is hidden only if the ad container already has a child when this
            // line runs; a view added later does not change it here.
            findViewById(R.id.bottom_view).setVisibility(adContainer.getChildCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_close: {
                dismiss();
                break;
            }
            case R.id.dialog_icon:
                guideHandler.sendEmptyMessageDelayed(100, 200);
                break;
            case R.id.action_unlock: {
                LockConfig lockConfig = LockConfig.getInstance(getContext());
                // The first confirmation is recorded once, both in memory and in preferences.
                if (!lockConfig.unlockConfirmClickOk) {
                    lockConfig.unlockConfirmClickOk = true;
                    LockSharedPrefs.getInstance().putBoolean(getContext(), "unlock_confirm_click_ok", true);
                }
                if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
                    guideView.setVisibility(View.GONE);
                    LockConfig guideConfig = LockConfig.getInstance(getContext());
                    if (guideConfig.unlockConfirmShowGuide) {
                        guideConfig.unlockConfirmShowGuide = false;
                        LockSharedPrefs.getInstance().putBoolean(getContext(), "unlock_confirm_show_guide", false);
                    }
                }

                dismiss();
                if (callback != null) {
                    // Toggle the lock state, notify the listener and show an interstitial unless an ad was already clicked
                    LockResultCallback lockAdapterRunnable;
                    lockAdapterRunnable = (LockResultCallback) callback;
                    LockAppAdapter adapter = (LockAppAdapter) lockAdapterRunnable.target;
                    AppInfo item = (AppInfo) lockAdapterRunnable.item;
                    ImageView lockIcon = (ImageView) lockAdapterRunnable.extra;
                    int position = lockAdapterRunnable.position;
                    // The assignment flips item.locked first, then passes the new value to
                    // setLockIcon; for example, a locked item becomes false and the icon is set
                    // for unlocked.
                    adapter.setLockIcon(lockIcon, item.locked = !item.locked);
                    LockAppAdapter.LockToggleListener listener = adapter.lockListener;
                    if (listener != null) {
                        listener.onLockChanged(position, item);
                    }
                    boolean clickedAd = AdClickTracker.getInstance().unlockConfirmClickAd;
                    LogUtil.log("isUnlockConfirmClickAd:" + clickedAd);
                    // The interstitial is skipped when AdClickTracker's unlockConfirmClickAd flag
                    // is set.
                    if (!clickedAd) {
                        InterstitialAdManager.show(adapter.activity);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void show() {
        Activity activity = getOwnerActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Analytics.sendGaEvent(getContext(), "unlock_confirm_show", "");
        super.show();
    }

    public class GuideHandler extends Handler {
        public GuideHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 100 is handled; it reveals the guide view, which stays visible until
            // unlock is tapped.
            if (msg.what == 100) {
                if (guideView != null) {
                    guideView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
