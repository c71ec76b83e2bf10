/*
 * Provides the full-screen lock view that covers a locked app until the user unlocks it with a
 * PIN, a pattern or a fingerprint. A caller builds the window once, then calls bindLockWindow for
 * each locked app: it refreshes locale, theme, fingerprint and input mode, builds the gesture
 * manager, restores any running countdown, then calls updateLayout to arrange the constraints for
 * the current screen mode. A counted failure goes through showErrorTip to handleIntrude, which may
 * open a camera to take an intruder photo and, once the stored access count reaches a limit,
 * starts a 30-second lockout. A successful unlock goes to onUnlockSuccess, which tells the hosting
 * LockService. Delayed UI steps run as numbered messages on UiHandler. Fingerprint identification
 * and ads are handed to LockEmptyActivity through its static fields, and release() tears the
 * window down.
 */
package applock.lockapps.fingerprint.password.locker.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cylalin.activity.KAA;
import cylalin.appcompat.widget.MultiTaskRunnable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import applock.lockapps.fingerprint.password.locker.R;
import applock.lockapps.fingerprint.password.locker.activity.LockEmptyActivity;
import applock.lockapps.fingerprint.password.locker.activity.ThemeActivity;
import applock.lockapps.fingerprint.password.locker.activity.VerifySQActivity;
import applock.lockapps.fingerprint.password.locker.receiver.AdsReceiver;
import applock.lockapps.fingerprint.password.locker.service.LockService;

import app.lockscreen.ActionRunnable;
import app.lockscreen.LockViewCallback;
import app.lockscreen.EventPostRunnable;
import app.lockscreen.DismissAnimationListener;
import app.lockscreen.ResetAnimationListener;
import app.lockscreen.AlphaAnimationListener;
import app.lockscreen.LockTimerCallback;
import app.analytics.AppUtils;
import app.analytics.ScreenHelper;
import app.analytics.CountdownManager;
import app.analytics.FingerprintAvailability;
import app.analytics.AnalyticsSender;
import app.analytics.LocaleHelper;
import app.analytics.LockConfig;
import app.analytics.LogUtil;
import app.analytics.LockPrefs;
import app.analytics.ExecutorHolder;
import def.fingerprint.FingerprintState;
import def.retry.RetryController;
import app.ui.helpers.ViewHelper;
import def.error.AdError;
import def.pattern.DefaultPatternComponent;
import org.greenrobot.eventbus.EventBus;
import def.report.ErrorReporter;
import app.ads.banner.AdHelper;
import app.ads.anim.AdAnimations;
import def.model.SecurityQuestion;
import app.permission.PermissionManager;
import def.event.EventMessage;
import app.lock.support.ActivityTracker;
import app.lock.support.LauncherShortcutManager;
import app.lock.support.IntruderManager;
import app.lock.support.DialogThemer;
import app.lock.support.PatternViewStyler;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.CameraUtils;

import com.talvelor.gesture.core.GestureViewManager;
import com.talvelor.gesture.core.component.PatternViewComponent;
import com.talvelor.gesture.view.pincode.PinNumberIndicatorView;
import com.talvelor.gesture.view.textview.GestureChangeTextView;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * Also serves as its own back listener, click listener for every tappable control, and legacy
 * camera error callback. Most state is held in public fields that bindLockWindow resets for each
 * app, so reading a field before the first bind gives its default value.
 */
public class LockAppWindow extends BackConstraintLayout implements BackConstraintLayout.BackListener, View.OnClickListener, Camera.ErrorCallback {
    public static final int INITIAL_STATE = 0;
    /** Read by the relock-time popup's handlers; it selects nothing. */
    public static final int DEFAULT_FLAG = 0;

    /**
     * Replaced in the constructor and in bindLockWindow by a context with the chosen locale
     * applied, so every string, color and dimension here is read in the user's selected language.
     */
    public Context context;
    /**
     * Runs the delayed steps keyed by message code. release() clears it, and a bind that finds a
     * countdown running clears it too.
     */
    public UiHandler handler;
    /**
     * Starts at 0. The first bind fades the logo in over 750 ms, and each later bind uses 100 ms
     * less, never below the "logo_alpha_in_min_time" pref (default 350). Example: 750, 650, 550,
     * 450, 350, 350.
     */
    public int logoAnimDuration;
    /**
     * Starts at 0. The first playLockIconAnimation call sets it to 500, and each later call takes
     * 100 off with a floor of 200. Example: 500, 400, 300, 200, 200.
     */
    public int unlockAnimDuration;
    /**
     * When true the pattern component is inflated and shown and the PIN keyboard and indicator are
     * hidden. When false it is the other way round. The value is re-read from LockConfig on each
     * bind.
     */
    public boolean isPasswordMode;
    /**
     * Non-null only while the close-confirmation dialog is attached to this window. While it is
     * attached, back handling is enabled.
     */
    public View closeDialogView;
    /**
     * True during the lockout countdown. setFingerprintActive keeps it in step: while it is true
     * the inputs are dimmed and disabled, and fingerprint identification is stopped after each
     * callback.
     */
    public boolean isLocked;
    public FingerprintState identifyManager;
    /**
     * Created lazily and reused. It is passed to LockEmptyActivity.adHolder whenever
     * identification should start.
     */
    public RetryController.RetryListener identifyListener;
    /**
     * Copied from LockConfig on each bind. fingerprintSupported is only probed when this is true,
     * and otherwise it is forced to false.
     */
    public boolean fingerprintEnabled;
    public boolean fingerprintSupported;
    /**
     * Failures counted since the current bind. It is reset to 0 by bindLockWindow and by
     * onUnlockSuccess. At exactly 3 the security question is loaded, and from 3 on the
     * forgot-password link may show.
     */
    public int failCount;
    public boolean intrudeEnabled;
    /**
     * Number of failures after which an intruder photo is taken. The capture fires when failCount
     * is greater than or equal to this value.
     */
    public int allowChance;
    public CameraView cameraView;
    /**
     * Gate so that only one open-and-capture round runs at a time. Message 11 sets it false, and
     * any camera open, camera error, picture result or release sets it back to true.
     */
    public boolean cameraReady = true;
    /**
     * Loaded from LockConfig when failCount reaches 3. The forgot-password link is shown only
     * while it is non-null.
     */
    public SecurityQuestion securityQuestion;
    /**
     * True when DialogThemer reports a non-dark theme. Popups and icons then use dark text on
     * white backgrounds, and the reverse otherwise.
     */
    public boolean whiteStyle;
    /**
     * Starts at 1, so the first updateLayout(0) counts as a change and rebuilds the constraints,
     * while a first updateLayout(1) keeps the XML layout.
     */
    public int screenState = 1;
    /**
     * Chooses which of the two ad containers carries the ad. The other container hosts the tiny
     * intruder camera view.
     */
    public boolean adAtBottom = false;
    public int lastLocaleId;
    public String lastThemeName = "0";
    /**
     * True when LockConfig disables the icon logo, or when the device SDK level is listed in the
     * "disable_lock_animator" pref. It skips the logo fade-in and switches the relock pointer and
     * icon chain to the start side.
     */
    public boolean animatorDisabled;
    public ConstraintLayout lockContainer;
    public ImageView appIcon;
    public TextView actionTip;
    public GestureChangeTextView errorTip;
    public TextView fingerprintTipPop;
    public TextView toastView;
    public ImageView relockIcon;
    public ImageView fingerprintIcon;
    public ImageView themeIcon;
    public Animation toastAnimation;
    public LinearLayout adLayoutTop;
    public LinearLayout adLayoutBottom;
    public View statusBarMargin;
    public ImageView lockIcon;
    public View lockSlogan;
    public ImageView smallLogoIcon;
    public View smallAppName;
    public ImageView smallCloseIcon;
    public ConstraintLayout actionLayout;
    public PinNumberIndicatorView pinIndicator;
    public LockKeyboardView pinKeyboardView;
    public PatternViewComponent patternView;
    public TextView forgetPasswordView;
    public View relockMenu;
    /**
     * Non-null only while the custom relock-time popup is attached. The fingerprint and relock
     * icons ignore taps while it is set.
     */
    public View customTimePopup;
    public TextView optionAfterExiting;
    public TextView optionAfterScreenOff;
    public TextView optionCustomTime;
    /**
     * Set after a fingerprint attempt gives up. While it is true, tapping the fingerprint icon
     * does not show the guide pop-up. It is cleared on the next failure tip, success or bind.
     */
    public boolean fingerprintFailed = false;
    public CameraListener cameraListener;
    /**
     * Last mode passed to bindLockWindow or setScreen. It is also stored as the ad layout's tag
     * and passed to the popups so they can size themselves.
     */
    public int screenMode;
    public boolean themeChanged;
    public boolean lightDarkChanged;
    public CountdownManager.CountdownListener unlockCallback;
    /**
     * Time of the last counted failure in onFinish. It drives a 200 ms debounce so that a repeated
     * callback is not counted twice.
     */
    public long lastFailTime;

    /**
     * Expected to be the LockService instance. onUnlockSuccess casts it to that type directly.
     */
    public LockServiceHost serviceHost;

    public interface LockServiceHost {
    }

    /**
     * Holds the window and context only weakly, so queued messages do not keep a discarded window
     * alive. Codes: 2 hides the fingerprint guide pop, 5 resets the fingerprint icon tint, 6 sets
     * the error tip from message.obj, 8 rechecks authentication and ads, 11 captures an intruder
     * photo, 13 hides the relock menu, and 14 opens the custom relock-time popup.
     */
    public static class UiHandler extends Handler {
        public WeakReference<LockAppWindow> viewRef;
        public WeakReference<Context> contextRef;

        public UiHandler(LockAppWindow view, Context context) {
            this.viewRef = new WeakReference<>(view);
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Context context = contextRef.get();
            LockAppWindow view = viewRef.get();
            // Once either referent has been collected, pending messages are dropped without
            // effect.
            if (view == null || context == null) {
                return;
            }
            switch (message.what) {
                case 2:
                    if (view.fingerprintTipPop != null) {
                        view.fingerprintTipPop.setVisibility(GONE);
                    }
                    break;
                case 5:
                    PatternViewStyler.getInstance().applyIconTint(view.fingerprintIcon, view.whiteStyle, true, false, false);
                    break;
                case 6:
                    view.errorTip.setTextColor(context.getColor(R.color.tip_color));
                    view.errorTip.setText((String) message.obj);
                    break;
                case 8:
                    // Message 8 is sent 600 ms after checkAuthenticateAds starts identification.
                    // If LockEmptyActivity reports an ad showing, any further 8s are cancelled.
                    // Otherwise identification is started again, but only if that activity is not
                    // already showing.
                    boolean isStart = LockEmptyActivity.adShowing;
                    LogUtil.logMessage(context, "LockAppWindow, checkAuthenticateDelay, isStartAuthenticate:" + isStart);
                    if (isStart) {
                        view.handler.removeMessages(8);
                    } else if (!LockEmptyActivity.isShowing) {
                        view.openFingerprintOrAds();
                    }
                    break;
                case 11:
                    // Opens the camera if it is closed, then asks for a picture unless one is
                    // already being taken. cameraReady stays false until CameraStateListener
                    // reports a result or an error.
                    if (view.cameraReady) {
                        view.cameraReady = false;
                        if (view.cameraView != null && !view.cameraView.isOpened()) {
                            view.cameraView.open();
                        }
                        if (view.cameraView != null && !view.cameraView.isTakingPicture()) {
                            view.cameraView.takePicture();
                        }
                    }
                    break;
                case 13:
                    // Message 13 arrives 100 ms after a relock option is saved, so the new check
                    // mark is visible briefly before the menu closes.
                    view.relockMenu.setVisibility(GONE);
                    break;
                case 14:
                    view.relockMenu.setVisibility(GONE);
                    try {
                        // Fingerprint identification is stopped before the popup covers the
                        // window. The popup's root is added as a child and back handling is
                        // enabled, so back can dismiss it. Any failure is only printed.
                        RelockTimeDialog timeDialog = new RelockTimeDialog(context, LockConfig.getInstance(context).lockMode, view.screenMode, view.whiteStyle, new RelockTimeCallback(view));
                        view.stopIdentify();
                        View popup = timeDialog.rootView;
                        view.customTimePopup = popup;
                        if (popup != null) {
                            view.addView(popup);
                            view.setEnableBack(true);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Every callback restores cameraReady, so that the next capture request can run.
     */
    private class CameraStateListener extends CameraListener {
        CameraStateListener() {
        }

        @Override
        public void onCameraOpened(com.otaliastudios.cameraview.CameraOptions options) {
            cameraReady = true;
        }

        @Override
        public void onCameraError(CameraException exception) {
            cameraReady = true;
        }

        @Override
        public void onPictureTaken(PictureResult result) {
            // Decoding and saving run on the shared executor, off the UI thread. packageName and
            // appName are read when the task runs, not when the picture was taken.
            cameraReady = true;
            class CaptureTask implements Runnable {
                @Override
                public void run() {
                    try {
                        Bitmap decodeToBitmap = CameraUtils.decodeBitmap(result.getData());
                        // If the bytes cannot be decoded, nothing is saved and no record is
                        // written.
                        if (decodeToBitmap == null) {
                            return;
                        }
                        String path = IntruderManager.getInstance().createIntruderPhotoPath(context);
                        // The record and the "has intruder" flag are written only when the JPEG
                        // was saved to the generated path.
                        if (IntruderManager.getInstance().saveBitmapAsJpeg(decodeToBitmap, path)) {
                            IntruderManager.getInstance().saveIntruderRecord(packageName, appName, path);
                            LockConfig.getInstance(context).setSetIntruder(context, true);
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
            ExecutorHolder.getExecutor().execute(new CaptureTask());
        }

        @Override
        public void onVideoTaken(VideoResult result) {
        }
    }

    /**
     * Created once and reused, so the camera view always gets the same listener.
     */
    private CameraListener getCameraListener() {
        if (this.cameraListener == null) {
            this.cameraListener = new CameraStateListener();
        }
        return this.cameraListener;
    }

    /**
     * Fingerprint results from LockEmptyActivity's identification. Keys 7 and 51 skip the normal
     * failure path and go straight to the "recommend password" handling.
     */
    private class IdentifyCallback implements RetryController.RetryListener {
        IdentifyCallback() {
        }

        @Override
        public void onFinish(int key, boolean show) {
            LogUtil.logDefault("onFailed, fingerType:" + key + ", isDeviceLocked:" + show);
            if (7 != key && 51 != key) {
                // During a lockout, each failure also stops identification.
                if (isLocked) {
                    stopIdentify();
                }
                long now = System.currentTimeMillis();
                // Example: a failure counted at t=1000 sets lastFailTime; one at 1150 is ignored
                // (150 < 200) and leaves lastFailTime unchanged; one at 1300 is counted (300 ms
                // later).
                if (now - lastFailTime < 200) {
                    return;
                }
                fingerprintFailed = false;
                lastFailTime = now;
                // Only when show is true is the failure counted through showErrorTip (checkIntrude
                // true), the tip cleared after 2 s and the fallback toast shown. Otherwise the
                // failure is only timestamped.
                if (show) {
                    showErrorTip(LockAppWindow.this, context.getResources().getString(R.string.unlock_fail_fingerprint), true);
                    showTipDelayed(LockAppWindow.this, null);
                    onFingerprintFailed(LockAppWindow.this);
                }
                return;
            }
            LogUtil.logDefault("onStartFailedByDeviceLocked");
            showTipDelayed(LockAppWindow.this, null);
            onFingerprintFailed(LockAppWindow.this);
        }

        @Override
        public void onRetry(int count, int key) {
            // A mismatch is always counted and can trigger intruder capture or lockout. The icon's
            // error tint is reset 2 s later by message 5. There is no debounce here.
            LogUtil.logDefault("onNotMatch, fingerType:" + key);
            if (7 != key && 51 != key) {
                if (isLocked) {
                    stopIdentify();
                }
                // Samsung-only analytics, split by key 0 or 1. No event is sent for other keys.
                if (PermissionManager.getInstance().isSamsung()) {
                    if (key == 0) {
                        AnalyticsSender.sendGaEvent(context, "home_finger_click_sy", "");
                    } else if (key == 1) {
                        AnalyticsSender.sendGaEvent(context, "home_finger_click_sm", "");
                    }
                }
                showErrorTip(LockAppWindow.this, context.getResources().getString(R.string.unlock_fail_fingerprint), true);
                showTipDelayed(LockAppWindow.this, null);
                handler.sendEmptyMessageDelayed(5, 2000);
                fingerprintFailed = false;
            }
        }

        @Override
        public void onGiveUp(int key) {
            // Clears the error state and unlocks through onUnlockSuccess. The Samsung analytics
            // send both the "_ok" and the plain click event.
            LogUtil.logDefault("onSucceed, fingerType:" + key);
            if (PermissionManager.getInstance().isSamsung()) {
                if (key == 0) {
                    AnalyticsSender.sendGaEvent(context, "home_finger_click_sy_ok", "");
                    AnalyticsSender.sendGaEvent(context, "home_finger_click_sy", "");
                } else if (key == 1) {
                    AnalyticsSender.sendGaEvent(context, "home_finger_click_sm_ok", "");
                    AnalyticsSender.sendGaEvent(context, "home_finger_click_sm", "");
                }
            }
            fingerprintFailed = false;
            PatternViewStyler.getInstance().applyIconTint(fingerprintIcon, whiteStyle, false, false, true);
            errorTip.setText("");
            onUnlockSuccess(LockAppWindow.this);
        }

        @Override
        public void onSuccess() {
            // Does not count a failure. It only clears the tip later and switches to the fallback
            // toast and icon.
            LogUtil.logDefault("onStartFailedByDeviceLocked");
            showTipDelayed(LockAppWindow.this, null);
            onFingerprintFailed(LockAppWindow.this);
        }
    }

    private RetryController.RetryListener getIdentifyListener() {
        if (this.identifyListener == null) {
            this.identifyListener = new IdentifyCallback();
        }
        return this.identifyListener;
    }

    /**
     * Also tags the chosen container with screenMode each time it is fetched. Throws if the view
     * references are missing.
     */
    private ViewGroup getAdLayout() {
        LinearLayout layout;
        if (adAtBottom) {
            layout = this.adLayoutBottom;
        } else {
            layout = this.adLayoutTop;
        }
        layout.setTag(this.screenMode);
        return layout;
    }

    /**
     * Returns the container opposite to getAdLayout. handleIntrude puts the camera view there so
     * it never sits inside the ad slot.
     */
    private ViewGroup getAdNoUseLayout() {
        LinearLayout layout;
        if (adAtBottom) {
            layout = this.adLayoutTop;
        } else {
            layout = this.adLayoutBottom;
        }
        return layout;
    }

    /**
     * Returns true when the view is shown with a window token, or simply when it is attached to a
     * window even if not shown. showUnlockCountdown skips updating the text when this is false.
     */
    public boolean isWindowVisible() {
        if (isShown() && getWindowToken() != null) {
            return true;
        }
        if (isAttachedToWindow()) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Color resource ids reused below to keep popup text and background in contrast with
        // whiteStyle.
        int black = R.color.black;
        int popColor = R.color.option_pop_color;
        switch (id) {
            case R.id.action_layout:
                hideRelockMenu();
                break;
            // Ignored while the custom-time popup is open. Otherwise identification is restarted
            // and, unless the last fingerprint attempt gave up, a guide pop is shown for 3 s and
            // then hidden by message 2.
            case R.id.fingerprint_icon:
                hideRelockMenu();
                if (this.customTimePopup != null) {
                    return;
                }
                openFingerprintOrAds();
                if (!this.fingerprintFailed) {
                    if (this.fingerprintTipPop == null) {
                        this.fingerprintTipPop = findViewById(R.id.fingerprint_tip_pop);
                    }
                    this.fingerprintTipPop.setVisibility(VISIBLE);
                    this.fingerprintTipPop.setText(this.context.getResources().getString(R.string.fingerprint_unlock_guide_pop));
                    // Pop background and text colors are inverted against each other: white
                    // background with black text in white style, and the pop color with white text
                    // otherwise.
                    AppUtils.tintDrawable(this.context, this.fingerprintTipPop.getBackground(), this.whiteStyle ? R.color.white : popColor);
                    this.fingerprintTipPop.setTextColor(this.context.getColor(!this.whiteStyle ? R.color.white : black));
                    this.handler.sendEmptyMessageDelayed(2, 3000);
                }
                break;
            case R.id.forget_password:
                hideRelockMenu();
                stopIdentify();
                // Identification is stopped and the launch is marked in ActivityTracker before
                // starting the verify screen. FLAG_ACTIVITY_NEW_TASK is required when
                // startActivity is called from a context that is not an Activity.
                ActivityTracker.getInstance().markLaunching();
                try {
                    Intent intent = new Intent(this.context, VerifySQActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(intent);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;
            case R.id.option_after_exiting:
                // Relock mode 0 is "after exiting" and -1 is "after screen off". Positive values
                // are custom times in seconds (see applyRelockTime).
                saveRelockOption(0);
                break;
            case R.id.option_after_screen_off:
                saveRelockOption(-1);
                break;
            case R.id.option_custom_time:
                // Only the check mark moves here. Message 14, 100 ms later, hides the menu and
                // opens the time popup where the value is chosen.
                updateRelockOptionChecks(1);
                this.handler.sendEmptyMessageDelayed(14, 100);
                break;
            case R.id.relock_icon: {
                // A second tap while the menu is visible, or while the custom-time popup is open,
                // does nothing.
                if (this.relockMenu != null && this.relockMenu.getVisibility() == VISIBLE) {
                    return;
                }
                if (this.customTimePopup != null) {
                    return;
                }
                ScreenHelper.getInstance().setLayoutDirection(this.isRtl, this.relockMenu);
                // The menu's ViewStub can be inflated only once, so the inflated view and its
                // three option views are cached in fields on first use.
                if (this.relockMenu == null) {
                    this.relockMenu = ((ViewStub) findViewById(R.id.viewstub_relock_menu)).inflate();
                    this.relockMenu.setOnClickListener(this);
                    if (this.optionAfterExiting == null || this.optionAfterScreenOff == null || this.optionCustomTime == null) {
                        this.optionAfterExiting = this.relockMenu.findViewById(R.id.option_after_exiting);
                        this.optionAfterExiting.setOnClickListener(this);
                        this.optionAfterScreenOff = this.relockMenu.findViewById(R.id.option_after_screen_off);
                        this.optionAfterScreenOff.setOnClickListener(this);
                        this.optionCustomTime = this.relockMenu.findViewById(R.id.option_custom_time);
                        this.optionCustomTime.setOnClickListener(this);
                    }
                }
                // Option labels are reset on each open so that a locale change since the last open
                // is reflected.
                this.optionAfterExiting.setText(this.context.getString(R.string.relock_after_exit));
                this.optionAfterScreenOff.setText(this.context.getString(R.string.relock_after_screen_off));
                this.optionCustomTime.setText(this.context.getString(R.string.relock_custom_time));
                if (this.fingerprintTipPop != null && this.fingerprintTipPop.getVisibility() == VISIBLE) {
                    this.fingerprintTipPop.setVisibility(GONE);
                }
                View popView = this.relockMenu.findViewById(R.id.relock_icon_pop);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) popView.getLayoutParams();
                // Positions the pointer of the pop menu. Screen mode 1 shows only the start arrow
                // and uses an end margin. With animatorDisabled only the end arrow is shown with a
                // start margin. Otherwise both arrows are shown with no margins.
                if (this.screenMode == 1) {
                    lp.setMarginStart(0);
                    lp.setMarginEnd(AppUtils.getDimensionPx(this.context, R.dimen.cm_dp_22));
                    this.relockMenu.findViewById(R.id.relock_icon_pop_start).setVisibility(VISIBLE);
                    this.relockMenu.findViewById(R.id.relock_icon_pop_end).setVisibility(GONE);
                } else if (this.animatorDisabled) {
                    lp.setMarginStart(AppUtils.getDimensionPx(this.context, R.dimen.cm_dp_22));
                    lp.setMarginEnd(0);
                    this.relockMenu.findViewById(R.id.relock_icon_pop_start).setVisibility(GONE);
                    this.relockMenu.findViewById(R.id.relock_icon_pop_end).setVisibility(VISIBLE);
                } else {
                    lp.setMarginStart(0);
                    lp.setMarginEnd(0);
                    this.relockMenu.findViewById(R.id.relock_icon_pop_start).setVisibility(VISIBLE);
                    this.relockMenu.findViewById(R.id.relock_icon_pop_end).setVisibility(VISIBLE);
                }
                popView.setLayoutParams(lp);
                AppUtils.tintDrawable(this.context, popView.findViewById(R.id.pop_menu_root).getBackground(), this.whiteStyle ? R.color.white : popColor);
                // Marks the stored relock mode: negative for screen-off, 0 for after-exit,
                // positive for custom time.
                updateRelockOptionChecks(LockConfig.getInstance(this.context).lockMode);
                boolean white = this.whiteStyle;
                TextView[] options = {this.optionAfterExiting, this.optionAfterScreenOff, this.optionCustomTime};
                for (int i = 0; i < 3; i++) {
                    options[i].setTextColor(this.context.getColor(white ? R.color.black : R.color.white));
                }
                this.relockMenu.setVisibility(VISIBLE);
                break;
            }
            case R.id.relock_menu_pop:
                // A tap on the menu background closes the menu and any fingerprint guide pop.
                hidePopups();
                break;
            case R.id.small_close_animator: {
                hideRelockMenu();
                // The dialog reports back through ConfirmDialogCallback. Identification is stopped
                // while it is shown, and its root is added to this window with back handling
                // enabled.
                ConfirmDialogView closeDialog = new ConfirmDialogView(this.context, this.screenMode, this.whiteStyle, new ConfirmDialogCallback(this));
                try {
                    stopIdentify();
                    View root = closeDialog.rootView;
                    this.closeDialogView = root;
                    if (root != null) {
                        addView(root);
                        setEnableBack(true);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;
            }
            case R.id.theme_icon:
                hideRelockMenu();
                stopIdentify();
                ActivityTracker.getInstance().markLaunching();
                try {
                    Intent intent = new Intent(this.context, ThemeActivity.class);
                    // The locked app's package is passed as "fromPackage" so the theme screen
                    // knows which app it came from.
                    intent.putExtra("fromPackage", this.packageName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(intent);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int error, Camera camera) {
        // Restores the capture gate after a legacy camera error, matching
        // CameraStateListener.onCameraError.
        this.cameraReady = true;
    }

    public LockAppWindow(Context ctx, LockServiceHost serviceHost) {
        super(ctx, null);
        // The locale-applied context is created before inflation, so the layout's strings resolve
        // in the selected language.
        this.context = LocaleHelper.applyLocaleToContext(ctx);
        this.lastLocaleId = LockConfig.getInstance(ctx).languageIndex;
        this.serviceHost = serviceHost;
        // A single fingerprint state object is kept for the window's life. Its availability is
        // checked on each bind, and it is cancelled in release.
        this.identifyManager = FingerprintAvailability.createFingerprintState(this.context);
        // The handler must exist before any click or callback can post to it.
        this.handler = new UiHandler(this, this.context);
        // Inflated without a parent and then added with MATCH_PARENT both ways, so the lock layout
        // fills this view.
        addView(LayoutInflater.from(this.context).inflate(R.layout.view_lock_window, null, false), new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackActionListener(this);
        isPasswordMode = LockConfig.getInstance(this.context).isPasswordMode();
        this.lockContainer = findViewById(R.id.lock_ly_container);
        this.appIcon = findViewById(R.id.app_icon);
        this.actionTip = findViewById(R.id.action_tip);
        this.errorTip = findViewById(R.id.error_tip);
        this.relockIcon = findViewById(R.id.relock_icon);
        this.relockIcon.setOnClickListener(this);
        this.fingerprintIcon = findViewById(R.id.fingerprint_icon);
        this.themeIcon = findViewById(R.id.theme_icon);
        this.themeIcon.setOnClickListener(this);
        this.adLayoutTop = findViewById(R.id.ad_layout_top);
        this.adLayoutBottom = findViewById(R.id.ad_layout_bottom);
        this.statusBarMargin = findViewById(R.id.status_bar_margin);
        ViewGroup.LayoutParams lp = statusBarMargin.getLayoutParams();
        // The spacer is sized to the status bar height so the content starts below it.
        lp.height = PatternViewStyler.getInstance().getStatusBarHeight(this.context);
        this.statusBarMargin.setLayoutParams(lp);
        this.lockIcon = findViewById(R.id.lock_icon);
        this.lockSlogan = findViewById(R.id.lock_slogan);
        this.smallLogoIcon = findViewById(R.id.small_logo_icon);
        this.smallAppName = findViewById(R.id.small_app_name);
        this.smallCloseIcon = findViewById(R.id.small_close_animator);
        smallCloseIcon.setOnClickListener(this);
        this.actionLayout = findViewById(R.id.action_layout);
        actionLayout.setOnClickListener(this);
        this.pinIndicator = findViewById(R.id.indicator_layout);
    }

    public void stopIdentify() {
        // Posts a type-2 EventMessage on the default EventBus. Whoever subscribes to it stops the
        // running fingerprint identification, and this class holds no identification handle of its
        // own.
        EventMessage stopCheckMsg = new EventMessage();
        stopCheckMsg.type = 2;
        EventBus.getDefault().post(stopCheckMsg);
    }

    public final void startLockEmptyActivity(boolean isStartAuthenticate) {
        try {
            LogUtil.logDefault("openAdsFingerPrint, needFingerPrint:" + isStartAuthenticate);
            // The listener and the ad container are handed over through LockEmptyActivity's static
            // fields before it starts. A null listener means no fingerprint callbacks are routed
            // to this window.
            LockEmptyActivity.adHolder = isStartAuthenticate ? getIdentifyListener() : null;
            LockEmptyActivity.adContainer = getAdLayout();
            // With the "direct_start_activity" flag (default false) the activity is started
            // directly with NEW_TASK and no animation. Otherwise AdsReceiver starts it. Any
            // exception is only printed.
            if (LockPrefs.getFlagFromCache(this.context, "direct_start_activity", false)) {
                Context context = this.context;
                try {
                    Intent intent = new Intent(context, LockEmptyActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    context.startActivity(intent);
                    LogUtil.logDefault("LockEmptyActivity startDirect");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AdsReceiver.startReceiver(this.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleIntrude() {
        // Set to 1 when the camera was opened in this call, so that the capture waits 600 ms for
        // it instead of firing at once.
        int openCamera = 0;
        LogUtil.logMessage(this.context, String.format("handleIntrude, isEnable:%b, allowChance:%d, failCount:%d", new Object[]{Boolean.valueOf(this.intrudeEnabled), Integer.valueOf(this.allowChance), Integer.valueOf(this.failCount)}));
        // The camera view is created on the first failure and opened on each failure, even below
        // the threshold. Example with allowChance 2: the first failure only opens the camera; the
        // second sends message 11 after 600 ms if the camera was just opened, and at once if it
        // was already open.
        if (this.intrudeEnabled) {
            if (this.cameraView == null) {
                this.cameraView = (CameraView) LayoutInflater.from(this.context).inflate(R.layout.view_cameraview, null);
                if (this.cameraView != null) {
                    this.cameraView.addCameraListener(getCameraListener());
                    // Added at 2×2 pixels inside the ad container that is not in use, so it takes
                    // up almost no visible space.
                    getAdNoUseLayout().addView(this.cameraView, new RelativeLayout.LayoutParams(2, 2));
                }
            }
            if (!(this.cameraView == null || this.cameraView.isOpened())) {
                this.cameraView.open();
                openCamera = 1;
            }
            if (this.failCount >= this.allowChance) {
                this.handler.sendEmptyMessageDelayed(11, openCamera != 0 ? 600 : 0);
            }
        }
        updateForgetPasswordVisibility();
        // Lockout check against the access count stored in LockConfig, which showErrorTip
        // increments. With the default limit of 6, the sixth stored failure clears the tip, enters
        // lockout if not already locked, and starts a 30-second countdown ticking every 1000 ms.
        if (LockConfig.getInstance(this.context).accessCount >= LockPrefs.getIntPrefNonNegative(this.context, "disable_unlock_limit", 6)) {
            this.errorTip.setText("");
            if (!this.isLocked) {
                setFingerprintActive(true);
            }
            // The listener is attached before the countdown starts, so no tick is missed.
            CountdownManager.getInstance().listener = this.unlockCallback;
            showUnlockCountdown(30);
            CountdownManager.getInstance().startCountdown(30, 1000);
        }
    }

    public final void updateForgetPasswordVisibility() {
        System.currentTimeMillis();
        // The security question is read only when the count is exactly 3, so later failures reuse
        // the loaded value. Below 3 the link is hidden but keeps its place in the layout
        // (INVISIBLE, not GONE).
        if (this.failCount == 3) {
            this.securityQuestion = LockConfig.getInstance(this.context).getSecurityQuestion(this.context);
        }
        if (this.failCount >= 3) {
            showForgetPassword();
        } else if (this.forgetPasswordView != null) {
            this.forgetPasswordView.setVisibility(INVISIBLE);
        }
        System.currentTimeMillis();
    }

    /**
     * Despite the name, true enters the lockout state and false leaves it. Example: going from
     * locked to active=false sets wasLocked, so identification and ads are restarted before the
     * fingerprint icon and tip are restored.
     */
    public final void setFingerprintActive(boolean active) {
        boolean wasLocked = false;
        if (this.isLocked && !active) {
            wasLocked = true;
        }
        this.isLocked = active;
        // In lockout, identification is stopped, the controls are dimmed and disabled, and the
        // forgot-password link is offered.
        if (active) {
            stopIdentify();
            updateControlsAlpha(true);
            showForgetPassword();
            return;
        }
        if (wasLocked) {
            openFingerprintOrAds();
        }
        // The fingerprint icon shows only when it is enabled, usable and not hidden in config, and
        // the action tip text follows that choice and the input mode.
        if (this.fingerprintEnabled && this.fingerprintSupported && !LockConfig.getInstance(this.context).fingerprintHidden) {
            this.fingerprintIcon.setVisibility(VISIBLE);
            PatternViewStyler.getInstance().applyIconTint(this.fingerprintIcon, this.whiteStyle, true, false, false);
            this.fingerprintIcon.setOnClickListener(this);
            this.actionTip.setText(this.isPasswordMode ? this.context.getString(R.string.unlock_use_password_or_fingerprint) : this.context.getString(R.string.unlock_use_pin_or_fingerprint));
            this.fingerprintFailed = false;
        } else {
            this.fingerprintIcon.setVisibility(GONE);
            this.actionTip.setText(this.isPasswordMode ? this.context.getString(R.string.unlock_use_password) : this.context.getString(R.string.enter_your_pin));
        }
        updateControlsAlpha(false);
    }

    public final void updateControlsAlpha(boolean dimmed) {
        // Dimming uses 0.2 alpha and undimming restores 1.0. Only the input component in use,
        // either the pattern view or the PIN keyboard, is faded and has input disabled.
        ScreenHelper.getInstance().setViewsAlpha(dimmed ? 0.2f : 1.0f, this.appIcon, this.pinIndicator);
        boolean inputEnabled = true;
        if (dimmed) {
            inputEnabled = false;
        }
        if (!this.isPasswordMode || this.patternView == null) {
            if (this.pinKeyboardView != null) {
                ScreenHelper.getInstance().setViewsAlpha(inputEnabled ? 1.0f : 0.2f, this.pinKeyboardView);
                this.pinKeyboardView.setEnabled(inputEnabled);
            }
        } else {
            ScreenHelper.getInstance().setViewsAlpha(inputEnabled ? 1.0f : 0.2f, this.patternView);
            this.patternView.setEnabled(inputEnabled);
        }
        // Theme icon, relock icon and error tip are hidden while dimmed and shown again when
        // undimmed.
        ScreenHelper.getInstance().setViewsVisibility(!dimmed, this.themeIcon, this.relockIcon, this.errorTip);
        if (this.fingerprintIcon != null) {
            // Tag 0 marks an icon that was hidden by dimming, so undimming brings it back only
            // when it had been visible before.
            if (dimmed && this.fingerprintIcon.getVisibility() == VISIBLE) {
                this.fingerprintIcon.setTag(0);
                this.fingerprintIcon.setVisibility(GONE);
            }
            if (!dimmed && this.fingerprintIcon.getTag() != null && ((Integer) this.fingerprintIcon.getTag()).intValue() == 0) {
                this.fingerprintIcon.setVisibility(VISIBLE);
            }
        }
    }

    public void openFingerprintOrAds() {
        if (this.fingerprintEnabled && this.fingerprintSupported && !LockConfig.getInstance(this.context).fingerprintHidden) {
            // isReady is set before the start, so LockEmptyActivity sees that fingerprint
            // identification is expected.
            LockEmptyActivity.isReady = true;
            startLockEmptyActivity(true);
            return;
        }
        startLockEmptyActivity(false);
    }

    public final void hidePopups() {
        if (this.relockMenu != null && this.relockMenu.getVisibility() == VISIBLE) {
            this.relockMenu.setVisibility(GONE);
        }
        if (this.fingerprintTipPop != null && this.fingerprintTipPop.getVisibility() == VISIBLE) {
            this.fingerprintTipPop.setVisibility(GONE);
        }
    }

    public final void hideRelockMenu() {
        if (this.relockMenu != null && this.relockMenu.getVisibility() == VISIBLE) {
            this.relockMenu.setVisibility(GONE);
        }
    }

    /**
     * isPause true means the dialog was closed by a layout or screen change, not by its own
     * answer, so identification restarts unless the window is in lockout.
     */
    public final void removeCloseDialog(boolean isPause) {
        try {
            if (this.closeDialogView != null) {
                removeView(this.closeDialogView);
                setEnableBack(false);
                this.closeDialogView = null;
            }
            if (isPause && !this.isLocked) {
                openFingerprintOrAds();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * isPause true also reruns checkAuthenticateAds, because showing the popup had stopped
     * identification. Any failure while removing is only printed.
     */
    public final void removeCustomTimePopup(boolean isPause) {
        try {
            removeView(this.customTimePopup);
            setEnableBack(false);
            this.customTimePopup = null;
            if (isPause) {
                checkAuthenticateAds();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final void saveRelockOption(int index) {
        // Writes the mode and shows the "saved" toast only when the value changes. The menu is
        // hidden 100 ms later in every case.
        if (LockConfig.getInstance(this.context).lockMode != index) {
            updateRelockOptionChecks(index);
            LockConfig.getInstance(this.context).setLockMode(this.context, index);
            showToast(this.context.getResources().getString(R.string.save_successfully));
        }
        this.handler.sendEmptyMessageDelayed(13, 100);
    }

    /** The custom relock time confirmed in the popup, in seconds: saved as the relock mode. */
    public final void applyRelockTime(int seconds) {
        // A positive value marks the custom-time check. If it equals the stored mode, nothing is
        // saved or toasted, but the menu still closes.
        saveRelockOption(seconds);
    }

    public final void updateRelockOptionChecks(int index) {
        // All three checks are cleared first, so exactly one option is checked after the call for
        // any index.
        PatternViewStyler.getInstance().setOptionChecked(this.optionAfterExiting, false);
        PatternViewStyler.getInstance().setOptionChecked(this.optionAfterScreenOff, false);
        PatternViewStyler.getInstance().setOptionChecked(this.optionCustomTime, false);
        if (index < 0) {
            PatternViewStyler.getInstance().setOptionChecked(this.optionAfterScreenOff, true);
        } else if (index == 0) {
            PatternViewStyler.getInstance().setOptionChecked(this.optionAfterExiting, true);
        } else if (index > 0) {
            PatternViewStyler.getInstance().setOptionChecked(this.optionCustomTime, true);
        }
    }

    public final void showForgetPassword() {
        // Looked up on first use only. The underline is set once at that point.
        if (this.forgetPasswordView == null) {
            this.forgetPasswordView = findViewById(R.id.forget_password);
            // Replaces any other paint flags.
            this.forgetPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        // Without a loaded security question there is nothing to verify against, so the link stays
        // invisible.
        if (this.securityQuestion != null) {
            this.forgetPasswordView.setVisibility(VISIBLE);
            this.forgetPasswordView.setText(this.context.getString(R.string.forgot_password));
            this.forgetPasswordView.setOnClickListener(this);
            return;
        }
        this.forgetPasswordView.setVisibility(INVISIBLE);
    }

    public final void checkAuthenticateAds() {
        System.currentTimeMillis();
        // In lockout, or without a usable fingerprint, LockEmptyActivity is started without a
        // listener. Otherwise identification is started and message 8 rechecks 600 ms later.
        if (this.isLocked || !this.fingerprintEnabled || !this.fingerprintSupported) {
            startLockEmptyActivity(false);
        } else {
            openFingerprintOrAds();
            this.handler.sendEmptyMessageDelayed(8, 600);
        }
        System.currentTimeMillis();
    }

    public final void showToast(String msg) {
        if (this.toastView == null) {
            this.toastView = findViewById(R.id.view_toast);
        }
        this.toastView.setText(msg);
        this.toastView.setVisibility(VISIBLE);
        // A fresh fade-out animation is loaded on each call. Its listener hides the toast when it
        // ends, so a new call restarts the fade on the same view.
        this.toastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.view_out_alpha);
        this.toastView.startAnimation(this.toastAnimation);
        class ToastAnimationListener implements Animation.AnimationListener {
            ToastAnimationListener() {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toastView.setVisibility(GONE);
            }
        }
        this.toastAnimation.setAnimationListener(new ToastAnimationListener());
    }

    public final void showUnlockCountdown(int seconds) {
        if (isWindowVisible() && seconds > 0) {
            // Chooses the plural string when seconds > 1 and the singular one for exactly 1. Zero
            // or negative values, or a window that is not visible, leave the tip unchanged. The
            // number is formatted with Locale.ENGLISH inside a font tag, so 30 becomes "<font
            // color='#E33231'>30</font>" before Html.fromHtml renders it.
            String tip = this.context.getResources().getString(seconds > 1 ? R.string.unlock_countdown_tip : R.string.unlock_countdown_tip_1, String.format(Locale.ENGLISH, "<font color='#E33231'>%d</font>", Integer.valueOf(seconds)));
            this.actionTip.setText(Html.fromHtml(tip));
        }
    }

    // The error tip is reset to an empty text after the delay.
    public static void showTipDelayed(LockAppWindow window, String tip) {
        // Message 6 with an empty string clears the tip and also resets its color to tip_color
        // when it runs 2 s later.
        Message message = Message.obtain();
        message.what = 6;
        message.obj = "";
        window.handler.sendMessageDelayed(message, 2000);
    }

    /**
     * Every counted failure raises both the per-binding failCount and the stored count in
     * LockConfig. When checkIntrude is true the intruder and lockout checks run as well; the fingerprint
     * paths pass true.
     */
    public static void showErrorTip(LockAppWindow window, String str, boolean checkIntrude) {
        // The local count drives the intruder and forgot-password checks, and the stored count
        // drives the lockout limit in handleIntrude.
        window.failCount++;
        LockConfig.getInstance(window.context).incrementCount();
        window.errorTip.setText(str);
        window.errorTip.setTextColor(window.context.getColor(R.color.error_tip_color));
        ViewHelper.shakeView(window.errorTip);
        // Both the tip and the fingerprint icon shake, with the icon tinted in its error state.
        PatternViewStyler.getInstance().applyIconTint(window.fingerprintIcon, window.whiteStyle, false, true, false);
        ViewHelper.shakeView(window.fingerprintIcon);
        if (checkIntrude) {
            window.handleIntrude();
        }
    }

    public static void onFingerprintFailed(LockAppWindow window) {
        // Marks the fingerprint path as given up, so the guide pop is no longer offered. The icon
        // tint is reset, the icon is re-themed, and a toast suggests using the password instead.
        window.fingerprintFailed = true;
        if (window.fingerprintTipPop != null && window.fingerprintTipPop.getVisibility() == VISIBLE) {
            window.fingerprintTipPop.setVisibility(GONE);
        }
        PatternViewStyler.getInstance().applyIconTint(window.fingerprintIcon, window.whiteStyle, true, false, false);
        DialogThemer.getInstance().applyThemeToIcons(window.context, window.whiteStyle, window.fingerprintIcon);
        window.showToast(window.context.getResources().getString(R.string.fingerprint_fail_recommend_use_password));
    }

    public static void onUnlockSuccess(LockAppWindow window) {
        // Clears both failure counters, so the next lockout needs a full run of failures, and
        // stamps the unlock time.
        window.failCount = 0;
        LockConfig.getInstance(window.context).accessCount = 0;
        LockConfig.getInstance(window.context).lastUnlockTime = System.currentTimeMillis();
        if (window.serviceHost != null) {
            // The host is cast to LockService without a type check. It is marked unlocked and then
            // told to unlock its currently locked package.
            LockService service = (LockService) window.serviceHost;
            service.setUnlocked(true);
            service.unlockApp(service.lockedPackage);
        }
    }

    public static void playLockIconAnimation(LockAppWindow window) {
        try {
            // Targets for moving the lock icon toward the top start corner. In RTL the X offset is
            // the icon's left edge, and otherwise it is minus the left edge minus a 10 dp inset.
            // The Y offset is minus the top edge plus 22 dp.
            float startX = window.isRtl ? (float) window.lockIcon.getLeft() : (float) (-window.lockIcon.getLeft() - AppUtils.getDimensionPx(window.context, R.dimen.dp_10));
            float startY = (float) (-window.lockIcon.getTop() + AppUtils.getDimensionPx(window.context, R.dimen.dp_22));
            int duration = window.unlockAnimDuration;
            // Example: on the first call the duration becomes 500, then 400, 300, 200 and 200 on
            // later calls.
            if (duration == 0) {
                window.unlockAnimDuration = 500;
            } else if (duration <= 200) {
                window.unlockAnimDuration = 200;
            } else {
                duration -= 100;
                window.unlockAnimDuration = duration;
                if (duration <= 200) {
                    window.unlockAnimDuration = 200;
                }
            }
            ObjectAnimator slideXIcon = ObjectAnimator.ofFloat(window.lockIcon, "translationX", new float[]{0.0f, startX});
            slideXIcon.setDuration(560);
            slideXIcon.setInterpolator(new AccelerateDecelerateInterpolator());
            ObjectAnimator slideYIcon = ObjectAnimator.ofFloat(window.lockIcon, "translationY", new float[]{0.0f, startY});
            slideYIcon.setDuration(560);
            slideYIcon.setInterpolator(new AccelerateDecelerateInterpolator());
            Animator scaleDownIcon = AdAnimations.scaleAnimator(window.lockIcon, 1.0f, 0.3f, true, null);
            Animator fadeOutSlogan = AdAnimations.fadeAnimator(window.lockSlogan, true, null);
            AnimatorSet unlockAnimSet = new AnimatorSet();
            unlockAnimSet.playTogether(new Animator[]{slideXIcon, slideYIcon, scaleDownIcon, fadeOutSlogan});
            // An AnimatorSet duration replaces its children's own durations, so the 560 ms set
            // above is replaced by unlockAnimDuration.
            unlockAnimSet.setDuration((long) window.unlockAnimDuration);
            unlockAnimSet.addListener(new ResetAnimationListener(window));
            // During a lockout the icon also fades to 0.2 alpha. This animator is added after
            // setDuration, so it sets its own duration to match.
            if (CountdownManager.getInstance().isRunning()) {
                ObjectAnimator lockIconAlphaAnim = ObjectAnimator.ofFloat(window.lockIcon, "alpha", new float[]{1.0f, 0.2f});
                lockIconAlphaAnim.setDuration((long) window.unlockAnimDuration);
                lockIconAlphaAnim.addListener(new AlphaAnimationListener(window));
                unlockAnimSet.playTogether(new Animator[]{lockIconAlphaAnim});
            }
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(new Animator[]{AdAnimations.fadeAnimator(window.lockContainer, false, null), AdAnimations.fadeAnimator(window.getAdLayout(), false, null)});
            animSet.setDuration(200);
            // The container and ad fade start 100 ms before the icon animation ends. With 500 ms,
            // they run from 400 ms to 600 ms.
            animSet.setStartDelay((long) (window.unlockAnimDuration - 100));
            animSet.start();
            unlockAnimSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateLayout(int screen) {
        System.currentTimeMillis();
        // Layout direction is applied first so the start and end constraints below resolve for RTL
        // locales.
        ScreenHelper.getInstance().setLayoutDirection(this.isRtl, this, this.lockContainer, this.actionLayout);
        if (this.fingerprintTipPop != null) {
            this.fingerprintTipPop.setVisibility(GONE);
        }
        hidePopups();
        boolean screenChanged = false;
        if (this.screenState != screen) {
            this.screenState = screen;
            screenChanged = true;
        }
        // When the mode is unchanged, only the pattern padding is adjusted and the constraint sets
        // are left as they are.
        if (!screenChanged) {
            PatternViewStyler.getInstance().applyPatternPadding(this.context, screen == 0, this.patternView);
        } else {
            ConstraintSet set = new ConstraintSet();
            set.clone(this.lockContainer);
            ScreenHelper.getInstance().removeItems(set, R.id.space_top, R.id.space_bottom);
            // ConstraintSet sides: 3 is top, 4 bottom, 6 start and 7 end. Id 0 is the parent. Size
            // 0 means match constraints, -1 match parent and -2 wrap content. Mode 0 places the
            // two spacer columns side by side with equal weights and hides the ad.
            if (screen == 0) {
                set.connect(R.id.space_top, 6, 0, 6);
                set.connect(R.id.space_top, 7, R.id.space_bottom, 6);
                set.connect(R.id.space_bottom, 6, R.id.space_top, 7);
                set.connect(R.id.space_bottom, 7, 0, 7);
                set.getConstraint(R.id.space_top).layout.horizontalWeight = 1.0f;
                set.getConstraint(R.id.space_bottom).layout.horizontalWeight = 1.0f;
                set.constrainWidth(R.id.space_top, 0);
                set.constrainHeight(R.id.space_top, -1);
                set.constrainWidth(R.id.space_bottom, 0);
                set.constrainHeight(R.id.space_bottom, -1);
                // The header views attach to the first column, and the PIN or pattern input and
                // the forgot link attach to the second column.
                ScreenHelper.getInstance().connectToViews(set, R.id.space_top, R.id.app_icon, R.id.action_tip, R.id.indicator_layout, R.id.action_layout);
                ScreenHelper.getInstance().connectToViews(set, R.id.space_bottom, R.id.inflatedId_view_pin, R.id.forget_password);
                ScreenHelper.getInstance().connectToViews(set, R.id.space_bottom, R.id.inflatedId_view_pattern, R.id.forget_password);
                PatternViewStyler.getInstance().applyPatternPadding(this.context, true, this.patternView);
                set.applyTo(this.lockContainer);
                getAdLayout().setVisibility(GONE);
            } else {
                // Other modes stack the spacers vertically with weights 2 and 2.6. Example: 460 px
                // of free height splits into 200 px above and 260 px below.
                set.connect(R.id.space_top, 3, 0, 3);
                set.connect(R.id.space_top, 4, R.id.space_bottom, 3);
                set.connect(R.id.space_bottom, 3, R.id.space_top, 4);
                set.connect(R.id.space_bottom, 4, 0, 4);
                set.getConstraint(R.id.space_top).layout.verticalWeight = 2.0f;
                set.getConstraint(R.id.space_bottom).layout.verticalWeight = 2.6f;
                set.constrainWidth(R.id.space_top, -1);
                set.constrainHeight(R.id.space_top, 0);
                set.constrainWidth(R.id.space_bottom, -1);
                set.constrainHeight(R.id.space_bottom, 0);
                ScreenHelper.getInstance().connectToViews(set, 0, R.id.app_icon, R.id.action_tip, R.id.indicator_layout, R.id.action_layout, R.id.inflatedId_view_pin, R.id.inflatedId_view_pattern, R.id.forget_password);
                PatternViewStyler.getInstance().applyPatternPadding(this.context, false, this.patternView);
                set.applyTo(this.lockContainer);
                getAdLayout().setVisibility(VISIBLE);
                // An empty ad container gets an EventPostRunnable 200 ms later.
                if (getAdLayout() != null && getAdLayout().getChildCount() == 0) {
                    this.handler.postDelayed(new EventPostRunnable(this), 200);
                }
            }
        }
        if (screenChanged) {
            ConstraintSet set2 = new ConstraintSet();
            set2.clone(this.actionLayout);
            // The three action icons are rebuilt as a horizontal chain, each centered vertically
            // and wrapping its content.
            ScreenHelper.getInstance().removeItems(set2, R.id.theme_icon, R.id.relock_icon, R.id.fingerprint_icon);

            int[] chainIds = new int[]{R.id.theme_icon, R.id.relock_icon, R.id.fingerprint_icon};
            for (int insert : chainIds) {
                set2.connect(insert, 3, 0, 3);
                set2.connect(insert, 4, 0, 4);
            }
            chainIds = new int[]{R.id.theme_icon, R.id.relock_icon, R.id.fingerprint_icon};
            for (int insert2 : chainIds) {
                set2.constrainWidth(insert2, -2);
                set2.constrainHeight(insert2, -2);
            }
            int margin = AppUtils.getDimensionPx(this.context, R.dimen.cm_dp_18);
            int lastId;
            // The end-side chain is used unless animatorDisabled is set and the mode is 0. The
            // fingerprint icon anchors to the parent end, the relock icon to its start, and the
            // theme icon to the relock icon's start, each spaced by the 18 dp margin.
            if (!this.animatorDisabled || screen != 0) {
                // Chain the icons from the end side, last icon first.
                chainIds = new int[]{R.id.theme_icon, R.id.relock_icon, R.id.fingerprint_icon};
                lastId = 0;
                for (int insertId = chainIds.length - 1; insertId >= 0; insertId--) {
                    int insert3 = chainIds[insertId];
                    if (lastId == 0) {
                        set2.connect(insert3, 7, 0, 7);
                        // The second connect, which carries the margin, replaces the first one for
                        // the same side.
                        set2.connect(insert3, 7, 0, 7, margin);
                    } else {
                        set2.connect(insert3, 7, lastId, 6);
                        set2.connect(insert3, 7, lastId, 6, margin);
                    }
                    lastId = insert3;
                }
                set2.getConstraint(R.id.relock_icon).layout.endMargin = margin;
            } else {
                // Start-side chain: the theme icon anchors to the parent start, and each following
                // icon attaches after the previous one with the same margin.
                chainIds = new int[]{R.id.theme_icon, R.id.relock_icon, R.id.fingerprint_icon};
                lastId = 0;
                for (int insert4 : chainIds) {
                    if (lastId == 0) {
                        set2.connect(insert4, 6, 0, 6);
                        set2.connect(insert4, 6, 0, 6, margin);
                    } else {
                        set2.connect(insert4, 6, lastId, 7);
                        set2.connect(insert4, 6, lastId, 7, margin);
                    }
                    lastId = insert4;
                }
            }
            set2.applyTo(this.actionLayout);
        }
        // A running countdown overrides the fingerprint state and keeps the controls dimmed.
        // Otherwise the icon and action tip follow fingerprint availability.
        if (CountdownManager.getInstance().isRunning()) {
            updateControlsAlpha(true);
        } else if (this.fingerprintEnabled && this.fingerprintSupported && !LockConfig.getInstance(this.context).fingerprintHidden) {
            this.fingerprintIcon.setVisibility(VISIBLE);
            this.actionTip.setText(this.isPasswordMode ? this.context.getString(R.string.unlock_use_password_or_fingerprint) : this.context.getString(R.string.unlock_use_pin_or_fingerprint));
        } else {
            this.fingerprintIcon.setVisibility(GONE);
            this.actionTip.setText(this.isPasswordMode ? this.context.getString(R.string.unlock_use_password) : this.context.getString(R.string.enter_your_pin));
        }
        // A layout change closes at most one popup, the time popup first, and resumes
        // identification through its isPause path.
        if (this.customTimePopup != null) {
            removeCustomTimePopup(true);
        } else if (this.closeDialogView != null) {
            removeCloseDialog(true);
        }
        System.currentTimeMillis();
    }

    public void setScreen(int mode) {
        // The mode is stored before the layout is rebuilt, because getAdLayout tags the container
        // with it.
        this.screenMode = mode;
        updateLayout(mode);
    }

    public void bindLockWindow(Context ctx, String packageName, String appName, int screenMode) {
        System.currentTimeMillis();
        // The locale context is rebuilt when the language index changed, when no context exists
        // yet, or when the selected locale's language no longer matches the stored language name.
        if (this.lastLocaleId != LockConfig.getInstance(ctx).languageIndex || this.context == null || !LocaleHelper.getSelectedLocale(ctx).getLanguage().equals(LocaleHelper.getLanguageName(ctx))) {
            this.context = LocaleHelper.applyLocaleToContext(ctx);
            this.lastLocaleId = LockConfig.getInstance(ctx).languageIndex;
        }
        System.currentTimeMillis();
        // The handler must resolve strings and colors in the same context as the window.
        this.handler.contextRef = new WeakReference<>(this.context);
        this.screenMode = screenMode;
        this.packageName = packageName;
        this.appName = appName;
        this.isRtl = LocaleHelper.isRtlLanguage(this.context);
        // Theme and light/dark changes are recorded here and applied near the end of the bind, so
        // unchanged themes are not re-applied.
        boolean changed = !TextUtils.equals(this.lastThemeName, LockConfig.getInstance(this.context).currentTheme);
        this.themeChanged = changed;
        if (changed) {
            this.lastThemeName = LockConfig.getInstance(this.context).currentTheme;
        }
        boolean isWhiteStyle = !DialogThemer.getInstance().isDarkTheme(this.context);
        this.lightDarkChanged = this.whiteStyle != isWhiteStyle;
        this.whiteStyle = isWhiteStyle;
        this.animatorDisabled = LockConfig.getInstance(this.context).disableIconLogoThirdLock;
        if (!this.animatorDisabled) {
            String disableLockAnimator = LockPrefs.getCachedString(this.context, "disable_lock_animator", "27");
            // The pref holds a comma-separated list of SDK levels, and an empty value falls back
            // to "27". Example: "27,28" on SDK 28 disables the logo animation.
            List<String> lockAnimatorApiList = AppUtils.splitToList(!TextUtils.isEmpty(disableLockAnimator) ? disableLockAnimator : "27", ",");
            this.animatorDisabled = lockAnimatorApiList.contains(String.valueOf(Build.VERSION.SDK_INT));
        }
        boolean showLockBottomAd = AdHelper.shouldShowLockBottomAd(this.context);
        // When the ad position flips, both containers are emptied so no ad is left in the wrong
        // slot.
        if (this.adAtBottom != showLockBottomAd) {
            this.adLayoutTop.removeAllViews();
            this.adLayoutBottom.removeAllViews();
            this.adAtBottom = showLockBottomAd;
        }
        Context applicationContext = this.context.getApplicationContext();
        ViewGroup adLayout = getAdLayout();
        if (adLayout != null && applicationContext != null) {
            adLayout.setMinimumHeight(AppUtils.getDimensionPx(applicationContext, R.dimen.cm_dp_60));
        }
        ScreenHelper.getInstance().setLayoutDirection(this.isRtl, this);
        this.fingerprintEnabled = LockConfig.getInstance(this.context).fingerprintEnabled;
        // Cleared here and set again only by openFingerprintOrAds when fingerprint is usable.
        LockEmptyActivity.isReady = false;
        if (this.fingerprintEnabled) {
            this.fingerprintSupported = FingerprintAvailability.isFingerprintUsable(this.context, this.identifyManager);
        } else {
            this.fingerprintSupported = false;
        }
        // Each bind starts a new attempt run: the failure count resets, the capture gate opens,
        // and leftover popups are removed without restarting identification.
        this.failCount = 0;
        this.cameraReady = true;
        removeCustomTimePopup(false);
        removeCloseDialog(false);
        System.currentTimeMillis();

        // initStep records how far setup got. It is reported if building the gesture manager
        // throws.
        this.initStep = "initGesture_start";
        this.isPasswordMode = LockConfig.getInstance(this.context).isPasswordMode();
        // The input views are inflated from their stubs on first use only. The unused input is
        // hidden, and the error tip texts are set for the chosen mode.
        if (this.isPasswordMode) {
            if (this.patternView == null) {
                this.initStep = "initGesture_pattern_inflate_start";
                this.patternView = (PatternViewComponent) ((ViewStub) findViewById(R.id.view_stub_pattern)).inflate();
                this.initStep = "initGesture_pattern_inflate_end";
            }
            if (this.patternView != null) {
                this.patternView.setVisibility(VISIBLE);
                DialogThemer.getInstance().applyThemeToPattern(this.context, this.patternView);
            }
            if (this.pinKeyboardView != null) {
                this.pinKeyboardView.setVisibility(GONE);
            }
            this.pinIndicator.setVisibility(GONE);
            this.errorTip.setUnLockConnectionErrorText(this.context.getString(R.string.set_unlock_pattern_tip));
            this.errorTip.setUnLockErrorText(this.context.getString(R.string.unlock_fail_pattern_and_figure));
        } else {
            if (this.pinKeyboardView == null) {
                this.initStep = "initGesture_pin_inflate_start";
                this.pinKeyboardView = (LockKeyboardView) ((ViewStub) findViewById(R.id.view_stub_pin)).inflate();
                this.initStep = "initGesture_pin_inflate_end";
            }
            if (this.pinKeyboardView != null) {
                this.pinKeyboardView.setVisibility(VISIBLE);
            }
            if (this.patternView != null) {
                this.patternView.setVisibility(GONE);
            }
            this.pinIndicator.setVisibility(VISIBLE);
            this.errorTip.setUnLockErrorText(this.context.getString(R.string.pins_not_match));
        }
        initStep = "initGesture_end";
        System.currentTimeMillis();
        System.currentTimeMillis();
        try {
            this.initStep = "initGestureViewManager start";
            // The tips and the input views are registered under numeric keys. Pattern mode adds
            // the stealth setting and the default pattern component; PIN mode adds the indicator,
            // keyboard, shuffle setting and key drawables.
            GestureViewManager.Builder builder = new GestureViewManager.Builder();
            builder.addView(1, this.actionTip);
            builder.addView(2, this.errorTip);
            builder.state.mode = AdError.UNLOCK;
            if (LockConfig.getInstance(this.context).isPasswordMode()) {
                builder.state.stealthMode = LockConfig.getInstance(this.context).hideUnlockPath;
                builder.addView(4, this.patternView);
                builder.setPatternComponent(new DefaultPatternComponent());
            } else {
                builder.addView(16, this.pinIndicator);
                builder.addView(8, this.pinKeyboardView);
                builder.state.shuffleOrder = LockConfig.getInstance(this.context).randomKeyboard;
                builder.state.defaultPattern = new int[]{R.drawable.bg_figure_pressed, R.drawable.bg_figure_normal};
            }
            this.initStep = "initGestureViewManager addview end";
            builder.state.callback = new LockViewCallback(this);
            this.gestureManager = builder.build();
            this.initStep = "initGestureViewManager end";
        } catch (Exception e) {
            ErrorReporter.getInstance().recordStep(this.initStep);
            ErrorReporter.getInstance().reportException(e);
        }
        System.currentTimeMillis();
        hidePopups();
        this.errorTip.setTextColor(this.context.getColor(R.color.tip_color));
        this.errorTip.setText("");
        // The analytics event is sent only when the sensor is usable and not hidden in config but
        // fingerprint unlock is disabled.
        if (this.fingerprintSupported && !LockConfig.getInstance(this.context).fingerprintHidden) {
            if (!this.fingerprintEnabled) {
                AnalyticsSender.sendGaEvent(this.context, "support_fingerprint_hide", "");
            }
        }
        this.intrudeEnabled = IntruderManager.getInstance().isIntruderCaptureEnabled(this.context);
        this.allowChance = LockConfig.getInstance(this.context).intruderChance;
        updateForgetPasswordVisibility();
        System.currentTimeMillis();
        // A completed password reset is consumed once here. It clears both counters and any
        // countdown, and then re-checks the forgot-password link.
        if (LockConfig.getInstance(this.context).passwordResetDone) {
            this.failCount = 0;
            CountdownManager.getInstance().cancelTimer();
            CountdownManager.getInstance().remainingSeconds = 0;
            LockConfig.getInstance(this.context).passwordResetDone = false;
            LockConfig.getInstance(this.context).accessCount = 0;
            updateForgetPasswordVisibility();
        }
        this.unlockCallback = new LockTimerCallback(this);
        // A countdown still running from an earlier bind is picked up again: stale handler
        // messages are dropped, the remaining seconds are shown, the listener is reattached, and
        // lockout is entered.
        if (CountdownManager.getInstance().isRunning()) {
            this.handler.removeCallbacksAndMessages(null);
            showUnlockCountdown(CountdownManager.getInstance().remainingSeconds);
            CountdownManager.getInstance().listener = this.unlockCallback;
            setFingerprintActive(true);
        } else {
            setFingerprintActive(false);
        }
        System.currentTimeMillis();
        // Runs after the fingerprint state is known, so the icon and tip chosen there stay
        // consistent.
        updateLayout(this.screenMode);
        // Without the animation the container and ad are shown at once and the logo is hidden.
        // Authentication and ads then start immediately.
        if (this.animatorDisabled) {
            ScreenHelper.getInstance().setViewsVisibleAlpha(true, this.lockContainer, getAdLayout());
            ScreenHelper.getInstance().setViewsVisibleAlpha(false, this.lockIcon, this.lockSlogan);
            checkAuthenticateAds();
        } else {
            // Otherwise everything starts transparent, the logo fades in over logoAnimDuration,
            // and an ActionRunnable follows 200 ms after that duration.
            ScreenHelper.getInstance().setViewsVisibleAlpha(false, this.lockContainer, getAdLayout(), this.lockIcon, this.lockSlogan);
            ScreenHelper.getInstance().setViewsVisibility(false, this.smallLogoIcon, this.smallAppName, this.smallCloseIcon);
            this.lockIcon.setImageResource(LauncherShortcutManager.getInstance().getIconResource(this.context));
            this.smallLogoIcon.setImageResource(LauncherShortcutManager.getInstance().getIconResource(this.context));
            if (logoAnimDuration == 0) {
                logoAnimDuration = 750;
            } else {
                int minTime = LockPrefs.getIntPrefNonNegative(this.context, "logo_alpha_in_min_time", 350);
                if (logoAnimDuration <= minTime) {
                    logoAnimDuration = minTime;
                } else {
                    logoAnimDuration -= 100;
                    if (logoAnimDuration <= minTime) {
                        logoAnimDuration = minTime;
                    }
                }
            }
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(AdAnimations.fadeAnimator(this.lockIcon, false, null), AdAnimations.fadeAnimator(this.lockSlogan, false, null));
            animatorSet.setDuration(logoAnimDuration);
            animatorSet.addListener(new DismissAnimationListener(this));
            animatorSet.start();
            this.handler.postDelayed(new ActionRunnable(this, animatorSet, 0), (long) (logoAnimDuration + 200));
        }
        LogUtil.logShort("updateUIByTheme");
        System.currentTimeMillis();
        // Icons and the pattern are re-themed only when light/dark changed since the last bind,
        // and the root view is re-themed only when the theme name changed.
        if (this.lightDarkChanged) {
            LogUtil.logShort("updateUIByTheme, light or Dark changed");
            DialogThemer.getInstance().applyThemeToPattern(this.context, this.patternView);
            DialogThemer.getInstance().applyThemeToIcons(this.context, this.whiteStyle, this.fingerprintIcon, this.relockIcon, this.themeIcon);
            boolean white = this.whiteStyle;
            ImageView closeIcon = this.smallCloseIcon;
            if (closeIcon != null) {
                closeIcon.setImageResource(white ? R.drawable.ic_unlock_white_delete : R.drawable.ic_unlock_delete);
            }
        }
        if (this.themeChanged) {
            LogUtil.logShort("updateUIByTheme, theme changed");
            DialogThemer.getInstance().applyRootTheme(this.context, findViewById(R.id.root_lock_window));
        }
        System.currentTimeMillis();
        // The app icon is loaded on the shared executor as the last step of the bind.
        ExecutorHolder.getExecutor().execute(new AppIconLoader(this));
    }

    // Tracks the current initialization step for error reporting.
    public String initStep;
    public boolean isRtl;
    /**
     * Set on each bind. It is used by the theme screen intent and by saved intruder records.
     */
    public String packageName;
    public String appName;
    public GestureViewManager gestureManager;

    /**
     * Call once the window is no longer shown. It cancels the toast animation and all queued
     * handler work, clears gesture input and its components, cancels fingerprint state, closes an
     * open camera, and then hands further cleanup to the executor.
     */
    public void release() {
        if (this.toastView != null) {
            this.toastView.clearAnimation();
        }
        if (this.toastAnimation != null) {
            this.toastAnimation.cancel();
            this.toastAnimation = null;
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.gestureManager != null) {
            this.gestureManager.clearInput();
            GestureViewManager.State state = this.gestureManager.state;
            if (state != null) {
                state.destroyComponents();
            }
        }
        if (this.identifyManager != null) {
            this.identifyManager.cancel();
        }
        // The gate is reopened before closing, so a later bind can capture again even if close
        // throws.
        this.cameraReady = true;
        try {
            if (this.cameraView != null && this.cameraView.isOpened()) {
                this.cameraView.close();
            }
        } catch (Exception e) {
            KAA.i(e, e);
        }
        ExecutorHolder.getExecutor().execute(new MultiTaskRunnable(this, 6));
    }
}
