/*
 * Lock screen that asks for a PIN, a pattern or a fingerprint before the user may go on to a
 * locked app or into the locker itself. onCreate reads the intent extras, then a posted runnable
 * builds the GestureViewManager input views, the fingerprint state and the countdown state; the
 * static methods onVerifySuccess, onVerifyFailed and onFingerprintFailed take the activity as an
 * argument and act on the result of each attempt. Failed attempts raise failCount and the shared
 * access count in LockConfig. Past a stored limit, a 30-second CountdownManager lockout disables
 * input through applyLimitState, and with intruder capture on, a 2x2 CameraView takes a photo that
 * IntruderManager saves. Delayed UI and sensor work goes through LockHandler message codes 2, 3,
 * 4, 5 and 11.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import applock.lockapps.fingerprint.password.locker.R;
import applock.lockapps.fingerprint.password.locker.ads.CommonAdActivity;
import applock.lockapps.fingerprint.password.locker.view.LockKeyboardView;
import applock.lockapps.fingerprint.password.locker.view.ReLockOptionPopup;

import com.talvelor.gesture.core.GestureViewManager;
import com.talvelor.gesture.core.component.PatternViewComponent;
import com.talvelor.gesture.view.pincode.PinNumberIndicatorView;
import com.talvelor.gesture.view.textview.GestureChangeTextView;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;

import app.ads.banner.AdHelper;
import app.ads.banner.HomeBannerAds;
import app.ads.banner.ThirdLockBannerAds;
import app.ui.screens.BaseActivity;
import app.billing.BillingManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraUtils;
import app.analytics.AnalyticsSender;
import app.analytics.AppUtils;
import app.analytics.CountdownManager;
import app.analytics.ExecutorHolder;
import app.analytics.FingerprintAvailability;
import app.analytics.LockConfig;
import app.analytics.LockPrefs;
import app.analytics.LockSharedPrefs;
import app.analytics.LogUtil;
import app.analytics.ScreenHelper;
import app.dialog.security.RelockTimeDialog;
import app.dialog.security.SecurityQuestionDialog;
import def.event.AdRequestEvent;
import def.event.CloseEvent;
import def.event.EventMessage;
import org.greenrobot.eventbus.Subscribe;
import def.fingerprint.FingerprintState;
import def.integrity.IntegrityVerifier;
import app.mireria.LockAppFingerprintListener;
import app.mireria.LockAppPasswordListener;
import def.error.AdError;
import def.model.AppInfo;
import def.model.SecurityQuestion;
import def.pattern.DefaultPatternComponent;
import def.report.ErrorReporter;
import def.retry.RetryController;
import app.signature3.SignatureVerifier;
import app.lock.support.ActivityTracker;
import app.lock.support.DialogThemer;
import app.lock.support.IntruderManager;
import app.lock.support.LauncherShortcutManager;
import app.lock.support.LockServiceController;
import app.lock.support.PatternViewStyler;
import kotlin.text.Charsets;
import app.media.ToastUtils;
import app.ui.helpers.ViewHelper;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

public class LockAppActivity extends BaseActivity implements View.OnClickListener, Camera.ErrorCallback {

    public static final int ZERO_VALUE = 0;
    public ImageView appIcon;
    public TextView actionTip;
    public GestureChangeTextView errorTip;
    public ImageView fingerprintIcon;
    public ImageView relockIcon;
    public TextView forgetPassword;
    /**
     * Built inside the runnable that onCreate posts, so it is null until that runnable runs;
     * onStop checks for null for that reason.
     */
    public GestureViewManager gestureViewManager;

    /**
     * A new popup is made on each tap of the relock icon; onDestroy dismisses it and drops the
     * reference.
     */
    public ReLockOptionPopup relockPopup;

    public boolean fingerprintSupported; //是否支持指纹
    public boolean fingerprintEnabled; //是否开启指纹
    /**
     * Set by onFingerprintFailed. Once it is true, tapping the fingerprint icon still restarts
     * listening but no longer shows the tip bubble.
     */
    public boolean fingerprintFailed; //记录指纹验证失败
    /**
     * Read from the intent. onVerifySuccess clears it when it finishes other activities, which
     * makes the success path open HomeActivity.
     */
    public boolean finishOnSuccess; //是否成功后finish
    /**
     * True when the locker itself is being unlocked ("intent_myself"). It chooses the AppInfo
     * source, which banner is shown, the success path and the package written into the intruder
     * reminder.
     */
    public boolean verifyMySelf;
    /**
     * Time of the last accepted requestFingerprint call; a request less than 300 ms after it is
     * dropped.
     */
    public long lastErrorTime = 0L;
    /**
     * Stays true from onCreate until the end of the first onResume, so that onResume does not
     * repeat initFingerprint and setupCountdown, which the create runnable already calls.
     */
    public boolean justCreated;
    public boolean usePattern;
    public AppInfo appInfo;
    /**
     * Wrong attempts on this screen since the last success or password reset. At 3 the
     * forgot-password link appears, at allowChance a photo is taken, and in onPause it is compared
     * with the "intruder_ask_limit" pref.
     */
    public int failCount;
    public boolean manageSpace;

    public long pendingTime;

    /**
     * Set in the create runnable as the inverse of DialogThemer's dark theme; it stays false until
     * that runnable runs.
     */
    public boolean lightTheme;
    /**
     * When true, the banner goes into adLayoutBottom and the hidden camera view into adLayoutTop;
     * when false, the two swap.
     */
    public boolean showBottomAd;

    public boolean intruderCaptureEnabled;
    //遗忘密码
    public SecurityQuestion securityQuestion;
    public SecurityQuestionDialog securityDialog;

    public boolean limitUseActive;//是否限制使用
    /**
     * Example: with 2, the first failure only opens the camera and the second failure sends
     * message 11, which takes the photo.
     */
    public int allowChance;//允许拍照次数
    /**
     * When true, back does not launch the home screen and success returns RESULT_OK instead of
     * opening HomeActivity.
     */
    public boolean fromFaq;
    /**
     * Looked up only on the first tap of the fingerprint icon, so it can be null; every place that
     * hides it checks for that.
     */
    public TextView fingerprintTip;

    /**
     * onDestroy removes its messages and sets it to null, so the callers that check for null post
     * nothing after that.
     */
    public LockHandler messageHandler = new LockHandler(this);

    public LinearLayout adLayoutTop;
    public LinearLayout adLayoutBottom;
    public CameraView cameraView;
    /**
     * Gate for photo capture: message 11 shoots only while this is true and clears it. A taken
     * picture, a camera close or error, the Camera error callback, the countdown finishing and
     * onDestroy all set it back to true.
     */
    public boolean cameraIdle = true;
    /**
     * Becomes true only when focus is gained and false only in onPause; countdown ticks skip their
     * UI updates while it is false.
     */
    public boolean windowFocused;
    public RelockTimeDialog relockTimeDialog;

    @Override
    public void onBackPressed() {
        // Unless the screen came from the FAQ, back launches the home screen rather than returning
        // to the task beneath the lock; the activity is finished in both cases.
        if (!fromFaq) {
            try {
                Intent intentHome = new Intent(Intent.ACTION_MAIN);
                intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentHome.addCategory(Intent.CATEGORY_HOME);
                startActivity(intentHome);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.relock_icon) {
            if (fingerprintTip != null) {
                fingerprintTip.setVisibility(View.GONE);
            }
            // The fingerprint tip is hidden first so it does not overlap the relock popup, which
            // is anchored below a separate attach view.
            relockPopup = new ReLockOptionPopup(this, lightTheme, new LockAppReLockListener(this));
            relockPopup.showWithGravity(findViewById(R.id.relock_icon_pop_attach), Gravity.BOTTOM);
        } else if (id == R.id.fingerprint_icon) {
            // Restarts fingerprint listening (subject to the 300 ms gate). Unless a fingerprint
            // failure was seen, it also shows a theme-tinted tip bubble that message 2 hides after
            // 3 s.
            requestFingerprint();
            if (!fingerprintFailed) {
                if (fingerprintTip == null) {
                    fingerprintTip = (TextView) findViewById(R.id.fingerprint_tip_pop);
                }
                fingerprintTip.setVisibility(View.VISIBLE);
                AppUtils.tintDrawable(this, fingerprintTip.getBackground(), lightTheme
                        ? R.color.white : R.color.option_pop_color);
                fingerprintTip.setTextColor(getColor(lightTheme ? R.color.black : R.color.white));

                // Removing the pending message 2 first restarts the 3 s timer on each tap, so an
                // earlier tap cannot hide the bubble early.
                messageHandler.removeMessages(2);
                messageHandler.sendEmptyMessageDelayed(2, 3000);
            }
        } else if (id == R.id.forget_password) {
            // Fingerprint listening is cancelled before the security question dialog opens, so the
            // sensor cannot finish an unlock behind it.
            cancelFingerprint();
            securityDialog = new SecurityQuestionDialog(this, false, 3);
            securityDialog.listener = new SecurityQuestionDialog.SecurityVerifiedListener() {
            };
            securityDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        long st = System.currentTimeMillis();
        // The fade transition is set before super.onCreate.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onCreate(savedInstanceState);
        // Compares a slice of the app signature with the expected value and aborts on mismatch
        try {
            // Takes the 31 characters from index 1248 to 1278 of the signature hex. If the hex is
            // shorter, substring throws, and the catch below treats that the same as a mismatch.
            String signature = IntegrityVerifier.getSignatureHex(this).substring(1248, 1279);
            Charset charset = Charsets.UTF_8;
            byte[] actual = signature.getBytes(charset);
            byte[] expected = "62ebbb6cb0270f60568d0e7ffa34d8b".getBytes(charset);
            // On an even millisecond only a prefix is compared: limit is drawn from
            // IntegrityVerifier.random, bounded by half the byte length, and bytes 0 through limit
            // are checked. Otherwise both arrays are compared in full. Example: 31 bytes give a
            // bound of 15; if limit is 7, bytes 0..7 are compared.
            if (System.currentTimeMillis() % 2 == 0L) {
                int limit = IntegrityVerifier.random.nextInt(0, actual.length / 2);
                int index = 0;
                int result;
                while (true) {
                    // The loop only ends here when no mismatch was found. result then equals
                    // 0x8000000 and the XOR below is zero; a mismatch leaves 16, which gives a
                    // nonzero XOR.
                    if (index > limit) {
                        result = 134217728;
                        break;
                    }
                    if (actual[index] != expected[index]) {
                        result = 16;
                        break;
                    }
                    index++;
                }
                if ((result ^ 0x8000000) != 0) {
                    IntegrityVerifier.onTamperDetected();
                    // Each failing path, including an exception while the signature is read, calls
                    // onTamperDetected and ends onCreate with a NullPointerException.
                    throw null;
                }
            } else if (!Arrays.equals(expected, actual)) {
                IntegrityVerifier.onTamperDetected();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            IntegrityVerifier.onTamperDetected();
            throw null;
        }
        // A second check, done by SignatureVerifier, after the inline one.
        SignatureVerifier.verifySignature(this);

        justCreated = true;
        setContentView(R.layout.activity_lock_app);
        if (getIntent() != null) {
            // For the locker itself, AppInfo is built from this app's package and its app_name
            // string rather than taken from the serialized extra.
            verifyMySelf = getIntent().getBooleanExtra("intent_myself", false);
            if (verifyMySelf) {
                appInfo = new AppInfo("selravex.applockfinger.fingerprintapplock");
                appInfo.appName = getResources().getString(R.string.app_name);
            } else {
                appInfo = (AppInfo) getIntent().getSerializableExtra("intent_app_info");
            }
            finishOnSuccess = getIntent().getBooleanExtra("intent_success_finish", false);
            manageSpace = getIntent().getBooleanExtra("extra_manage_space", false);
            fromFaq = getIntent().getBooleanExtra("intent_from_faq", false);
        }
        // With no AppInfo (no intent or no "intent_app_info" extra), the activity finishes before
        // any view is looked up.
        if (appInfo == null) {
            finish();
            return;
        }
        ScreenHelper.getInstance().setTransparentSystemBars(this);

        appIcon = (ImageView) findViewById(R.id.app_icon);
        actionTip = (TextView) findViewById(R.id.action_tip);
        errorTip = (GestureChangeTextView) findViewById(R.id.error_tip);
        relockIcon = (ImageView) findViewById(R.id.relock_icon);
        relockIcon.setOnClickListener(this);
        fingerprintIcon = (ImageView) findViewById(R.id.fingerprint_icon);
        forgetPassword = (TextView) findViewById(R.id.forget_password);
        intruderCaptureEnabled = IntruderManager.getInstance().isIntruderCaptureEnabled(LockAppActivity.this);
        // Number of failed attempts after which a photo is taken; handleIntrude compares failCount
        // with it.
        allowChance = LockConfig.getInstance(LockAppActivity.this).intruderChance;

        adLayoutTop =findViewById(R.id.ad_layout_top);
        adLayoutBottom = findViewById(R.id.ad_layout_bottom);
        // The rest of setup runs after the content layout's first pass. The isActive check skips
        // it if the activity went away in the meantime.
        findViewById(R.id.content_layout).post(() -> {
            if (!isActive()) {
                return;
            }
            if (verifyMySelf) {
                // The shortcut icon replaces the layout's default icon unless fakeIconLabel equals
                // the empty string.
                if (!TextUtils.equals("", LockConfig.getInstance(LockAppActivity.this).fakeIconLabel)) {
                    appIcon.setImageResource(LauncherShortcutManager.getInstance().getIconResource(LockAppActivity.this));
                }
                AnalyticsSender.sendEvent(getApplicationContext(), "self_unlock_show");
            } else {
                // A locked app's icon is loaded on a background executor by AppIconLoader.
                ExecutorHolder.getDefault().execute(new AppIconLoader(LockAppActivity.this));
            }
            // Views are registered under the keys 1 (action tip), 2 (error tip), 4 (pattern), 8
            // (keyboard) and 16 (PIN indicator).
            GestureViewManager.Builder builder = new GestureViewManager.Builder();
            builder.addView(1, actionTip);
            builder.addView(2, errorTip);
            builder.state.mode = AdError.UNLOCK;
            // Only the branch for the stored lock type inflates its stub, so the other mode's view
            // fields stay null; later code checks patternView, keyboardView and indicatorView for
            // null.
            usePattern = LockConfig.getInstance(LockAppActivity.this).isPatternLock();
            if (usePattern) {
                errorTip.setUnLockErrorText(R.string.unlock_fail_pattern_and_figure);
                ((ViewStub)findViewById(R.id.viewstub_patter_lock)).inflate();
                patternView = findViewById(R.id.patter_lock_view);
                builder.addView(4, patternView);
                // With hideUnlockPath set, the state's stealthMode flag is on for the pattern
                // view.
                boolean stealthMode = LockConfig.getInstance(LockAppActivity.this).hideUnlockPath;
                builder.state.stealthMode = stealthMode;
                builder.setPatternComponent(new DefaultPatternComponent());
                PatternViewStyler.getInstance2().applyPatternPadding(LockAppActivity.this, false, patternView);
                DialogThemer.getInstance().applyPatternTheme(LockAppActivity.this, patternView);
            } else {
                // PIN 模式下，动态添加指示器布局
                LayoutInflater.from(LockAppActivity.this).inflate(R.layout.view_pin_number_indicator,
                        (ViewGroup)findViewById(R.id.pin_indicator_layout), true);
                indicatorView = findViewById(R.id.indicator_layout);
                errorTip.setUnLockErrorText(R.string.pins_not_match);
                ((ViewStub)findViewById(R.id.viewstub_keyboard)).inflate();
                keyboardView = findViewById(R.id.keyboard_layout);
                builder.addView(16, indicatorView);
                builder.addView(8, keyboardView);
                // randomKeyboard sets shuffleOrder; defaultPattern holds the pressed and the
                // normal key drawables.
                boolean randomKeyboard = LockConfig.getInstance(LockAppActivity.this).randomKeyboard;
                GestureViewManager.State config = builder.state;
                config.shuffleOrder = randomKeyboard;
                config.defaultPattern = new int[]{R.drawable.bg_figure_pressed, R.drawable.bg_figure_normal};
            }
            // The password listener receives the verify results from the manager, which also
            // follows the activity's lifecycle as an observer.
            builder.state.callback = new LockAppPasswordListener(LockAppActivity.this);
            gestureViewManager = builder.build();
            getLifecycle().addObserver(gestureViewManager);
            // initFingerprint must run before setupCountdown, because setupCountdown reaches
            // updateFingerprintUi through applyLimitState, and that method reads
            // fingerprintEnabled and fingerprintSupported.
            initFingerprint();
            setupCountdown();
            showBottomAd = AdHelper.isAdAtBottom(LockAppActivity.this);
            lightTheme = !DialogThemer.getInstance().isDarkTheme(this);
            // Only the light theme restyles the views; the dark theme keeps the layout defaults.
            // The pattern theme call receives null in PIN mode.
            if (lightTheme) {
                DialogThemer.getInstance().applyBackground(LockAppActivity.this,findViewById(R.id.content_layout));
                DialogThemer.getInstance().applyPatternTheme(LockAppActivity.this, patternView);
                DialogThemer.getInstance().applyIconTheme(LockAppActivity.this, lightTheme, fingerprintIcon, relockIcon);
            }
            // Banner slot 1 is reloaded for the self lock and slot 3 for other apps; the same
            // numbers are matched against AdRequestEvent.type below.
            if (verifyMySelf) {//自锁
                HomeBannerAds.getInstance().reloadAd(CommonAdActivity.ensureAdActivity(LockAppActivity.this),
                        1, null);
            } else {
                ThirdLockBannerAds.getInstance().reloadAd(CommonAdActivity.ensureAdActivity(LockAppActivity.this),
                        3, null);
            }
            // The lock service timer starts only for a self-unlock that goes on into the app
            // rather than just finishing.
            if (verifyMySelf && !finishOnSuccess) {
                LockServiceController.getInstance().startLockTimer(getApplicationContext());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reset password clears the local and shared fail counts and any running lockout. The
        // flag is consumed so this happens once, and the forgot-password link is hidden again.
        if (LockConfig.getInstance(LockAppActivity.this).passwordResetDone) {
            failCount = 0;
            CountdownManager.getInstance().cancelTimer();
            CountdownManager.getInstance().remainingSeconds = 0;
            LockConfig.getInstance(LockAppActivity.this).accessCount = 0;
            LockConfig.getInstance(LockAppActivity.this).passwordResetDone = false;
            updateForgotPassword();
        }
        // On later resumes the fingerprint and lockout state is read again, since settings or the
        // countdown may have changed while the screen was away.
        if (!justCreated) {
            initFingerprint();
            setupCountdown();
        }
        // Banner display is posted so it runs after layout. The container first reserves a 60dp
        // minimum height.
        findViewById(R.id.content_layout).post(() -> {
            if (!isActive()) {
                return;
            }
            Context applicationContext = getApplicationContext();
            ViewGroup adContainer = getAdContainer();
            if (adContainer != null && applicationContext != null) {
                adContainer.setMinimumHeight(AppUtils.getDimen(applicationContext, R.dimen.cm_dp_60));
            }
            if (verifyMySelf) {
                HomeBannerAds.getInstance().showSelfLockBanner(CommonAdActivity.ensureAdActivity(LockAppActivity.this), getAdContainer());
            } else {
                ThirdLockBannerAds.getInstance().showThirdBanner(CommonAdActivity.ensureAdActivity(LockAppActivity.this), getAdContainer());
            }
        });
        // Cleared last, so the check above skips only the first resume after creation.
        justCreated = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Null until the create runnable has run; any partly entered PIN or pattern is cleared
        // when the screen stops.
        if (gestureViewManager != null) {
            gestureViewManager.clearInput();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logTagged("ZuoMu", "LockAppActivity-onDestroy");
        // Sensor, handler, dialogs and camera are all released here; nulling messageHandler stops
        // the null-checking callers from posting later work.
        cancelFingerprint();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        if (relockTimeDialog != null && relockTimeDialog.isShowing()) {
            relockTimeDialog.dismiss();
        }
        relockTimeDialog = null;
        if (relockPopup != null && relockPopup.isShowing()) {
            relockPopup.dismiss();
        }
        relockPopup = null;
        if (securityDialog != null && securityDialog.isShowing()) {
            securityDialog.dismiss();
        }
        securityDialog = null;
        cameraIdle = true;
        try {
            // The camera is closed and destroyed only if it is open.
            if (cameraView != null && cameraView.isOpened()) {
                cameraView.close();
                cameraView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The retry listener is dropped so that a later message 5 would create a new one.
        fingerprintRetryListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing focus makes countdown ticks skip their UI updates while paused.
        windowFocused = false;
        cancelFingerprint();
        // When the screen is left after failures, the intruder reminder detail may be stored.
        handleAskIntruder();
        try {
            // The camera is closed but its view is kept, so handleIntrude can open it again after
            // a resume.
            if (cameraView != null && cameraView.isOpened()) {
                cameraView.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // An open security question dialog is dismissed when the screen restarts.
        if (securityDialog != null && securityDialog.isShowing()) {
            securityDialog.dismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            windowFocused = true;
        }
    }

    @Override
    public void onError(int i, Camera camera) {
        cameraIdle = true;
    }

    /**
     * Static, holding only a weak reference, so pending delayed messages do not keep a destroyed
     * activity alive. Codes: 2 hides the fingerprint tip, 3 resets the error tip, 4 retints the
     * fingerprint icon, 5 starts fingerprint authentication, 11 takes an intruder photo.
     */
    public static class LockHandler extends Handler {
        public WeakReference<LockAppActivity> activityRef;

        public LockHandler(LockAppActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LockAppActivity activity = activityRef.get();
            // Messages that arrive after the activity was collected or started finishing are
            // ignored.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 2: {
                    if (activity.fingerprintTip != null) {
                        activity.fingerprintTip.setVisibility(View.GONE);
                    }
                    break;
                }
                case 3: {
                    activity.errorTip.setTextColor(activity.getColor(R.color.tip_color));
                    // A null or empty obj clears the tip; otherwise obj is shown in the normal tip
                    // colour.
                    if (TextUtils.isEmpty((String) msg.obj)) {
                        activity.errorTip.setText("");
                    } else {
                        activity.errorTip.setText((String) msg.obj);
                    }
                    break;
                }
                case 4: {
                    PatternViewStyler.getInstance2().applyIconTint
                            (activity.fingerprintIcon, activity.lightTheme, true, false, false);
                    break;
                }
                case 5: {
                    try {
                        // The retry listener is created once and reused; authentication is skipped
                        // when no fingerprint state exists, and any sensor error is only printed.
                        if (activity.fingerprintRetryListener == null) {
                            activity.fingerprintRetryListener = new LockAppFingerprintListener(activity);
                        }
                        if (!(activity.fingerprintState == null)) {
                            activity.fingerprintState.authenticate(5, activity.fingerprintRetryListener);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 11:
                    // Only one capture runs at a time: the gate is closed, the camera is opened if
                    // needed, and a picture is taken unless one is already in progress.
                    if (activity.cameraIdle) {
                        activity.cameraIdle = false;
                        if (activity.cameraView != null) {
                            if (!activity.cameraView.isOpened()) {
                                activity.cameraView.open();
                            }
                            if (!activity.cameraView.isTakingPicture()) {
                                activity.cameraView.takePicture();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Inner class, so it can reach appInfo and cameraIdle on the owning activity.
     */
    public class LockCameraListener extends CameraListener {

        @Override
        public void onPictureTaken(final PictureResult result) {
            LogUtil.logTagged("ZuoMu", "cameraListener, onPictureTaken");
            // The gate reopens as soon as the picture arrives, before saving, so the next failure
            // can shoot again.
            cameraIdle = true;
            // Decoding and saving run on an executor thread, off the main thread.
            ExecutorHolder.get(5).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = CameraUtils.decodeBitmap(result.getData());
                        if (bitmap == null) {
                            return;
                        }
                        String intruderName = IntruderManager.getInstance().createPhotoName(LockAppActivity.this);
                        // The intruder record is added, and the setIntruder flag set, only if the
                        // photo file was saved; any error is reported and dropped.
                        if (IntruderManager.getInstance().savePhoto(bitmap, intruderName)) {
                            IntruderManager.getInstance().addRecord(appInfo.packageName, appInfo.getLabel(), intruderName);
                            LockConfig.getInstance(LockAppActivity.this).setSetIntruder(LockAppActivity.this, true);
                        }
                    } catch (Throwable t) {
                        ErrorReporter.getInstance().report(t);
                        t.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onCameraClosed() {
            LogUtil.logTagged("ZuoMu", "cameraListener, onCameraClosed");
            cameraIdle = true;
        }

        @Override
        public void onCameraError(CameraException error) {
            LogUtil.logTagged("ZuoMu", "cameraListener, onCameraError");
            cameraIdle = true;
        }
    }

    /**
     * CLEAR_TOP removes activities above an existing lock screen instance in the task; start
     * errors are only printed.
     */
    public static void launchSelf(Context context, boolean manageSpace) {
        try {
            Intent intent = new Intent(context, LockAppActivity.class);
            intent.putExtra("intent_myself", true);
            intent.putExtra("extra_manage_space", manageSpace);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the attempt both locally and in LockConfig, shows the tip in the error colour and
     * shakes both views. With intrude set, handleIntrude then decides on the photo, the
     * forgot-password link and the lockout.
     */
    public static void onVerifyFailed(LockAppActivity activity, String tip, boolean intrude) {
        activity.failCount++;
        LockConfig.getInstance(activity).incrementCount();
        activity.errorTip.setText(tip);
        activity.errorTip.setTextColor(activity.getColor(R.color.error_tip_color));
        ViewHelper.shakeView(activity.errorTip);
        PatternViewStyler.getInstance2().applyIconTint(activity.fingerprintIcon, activity.lightTheme, false, true, false);
        ViewHelper.shakeView(activity.fingerprintIcon);
        if (intrude) {
            activity.handleIntrude();
        }
    }

    public final void updateForgotPassword() {
        // The question is loaded only at exactly the third failure and reused afterwards. Example:
        // failures 1 and 2 hide the link, 3 loads and shows it, 4 shows it with the cached
        // question.
        if (failCount == 3) {
            securityQuestion = LockConfig.getInstance(this).getSecurityQuestion(this);
        }
        if (failCount >= 3) {
            showForgotPassword();
        } else {
            forgetPassword.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resets both fail counters and records the unlock time before choosing where to go.
     */
    public static void onVerifySuccess(LockAppActivity activity) {
        LogUtil.logDefault("handleVerifySuccess, mIsVerifyMySelf:" + activity.verifyMySelf);
        activity.failCount = 0;
        LockConfig.getInstance(activity).accessCount = 0;
        LockConfig.getInstance(activity).lastUnlockTime = System.currentTimeMillis();
        if (activity.verifyMySelf) {
            // For the self lock, a new intruder or a pending intruder prompt finishes every
            // tracked activity whose class is not excluded, removing it from the tracker list.
            // Clearing finishOnSuccess then sends the user to HomeActivity.
            if (!activity.fromFaq && (LockConfig.getInstance(activity).newIntruder
                    || (!LockConfig.getInstance(activity).setIntruder && LockConfig.getInstance(activity).shouldAskIntruder()))) {
                LogUtil.logDefault("handleVerifySuccess, finishOtherActivities");
                ActivityTracker tracker = ActivityTracker.getInstance();
                try {
                    List<WeakReference<Activity>> activityRefs = tracker.activityRefs;
                    if (activityRefs != null && !activityRefs.isEmpty()) {
                        Iterator<WeakReference<Activity>> iterator = tracker.activityRefs.iterator();
                        while (iterator.hasNext()) {
                            Activity other = iterator.next().get();
                            if (other != null && !tracker.excludedClassNames.contains(other.getClass().getName())
                                    && !other.isFinishing()) {
                                if (other instanceof BaseActivity) {
                                    ((BaseActivity) other).onForceFinish();
                                }
                                other.finish();
                                iterator.remove();
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                activity.finishOnSuccess = false;
            }

            // Priority order is manage space, then FAQ result, then HomeActivity unless
            // finishOnSuccess is set; the lock screen always finishes afterwards.
            if (activity.manageSpace) {
                Intent intent = new Intent(activity, ManageSpaceActivity.class);
                intent.putExtra("extra_manage_space", true);
                activity.startActivity(intent);
            } else if (activity.fromFaq){
                activity.setResult(Activity.RESULT_OK, new Intent());
            } else if (!activity.finishOnSuccess) {
                LogUtil.logDefault("handleVerifySuccess, to HomeActivity");
                Intent intent = new Intent(activity, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                BillingManager.getInstance().onUnlocked();
            }
            activity.finish();
        } else {
            // For another app, a local broadcast carries the unlocked package name. Settings
            // instead finishes every tracked activity while "is_finish_all_unlock_settings"
            // (default true) holds.
            Intent refreshIntent = new Intent("selravex.applockfinger.fingerprintapplock.unlock_success_in_activity");
            refreshIntent.putExtra("package_name", activity.appInfo.packageName);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(refreshIntent);

            if (TextUtils.equals(activity.appInfo.packageName, "com.android.settings")
                    && LockPrefs.getBoolean(activity, "is_finish_all_unlock_settings", true)) {
                ActivityTracker.getInstance().finishActivities();
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Marks the fingerprint failure, hides the tip bubble, retints the icon and shows a toast
     * suggesting the password.
     */
    public static void onFingerprintFailed(LockAppActivity activity) {
        activity.fingerprintFailed = true;
        if (activity.fingerprintTip != null && activity.fingerprintTip.getVisibility() == View.VISIBLE) {
            activity.fingerprintTip.setVisibility(View.GONE);
        }
        PatternViewStyler.getInstance2().applyIconTint(activity.fingerprintIcon, activity.lightTheme, true, false, false);
        DialogThemer.getInstance().applyIconTheme(activity, activity.lightTheme, activity.fingerprintIcon);
        ToastUtils.showToastMessage(activity, activity.getString(R.string.fingerprint_fail_recommend_use_password), false, false);
    }

    /**
     * Posts message 3 with an empty string, so after 2 s the error tip is cleared and set back to
     * the normal colour.
     */
    public static void showDelayedTip(LockAppActivity activity, String tip) {
        if (activity.messageHandler != null) {
            Message message = Message.obtain();
            message.what = 3;
            message.obj = "";
            activity.messageHandler.sendMessageDelayed(message, 2000);
        }
    }

    /**
     * Saves the mode and shows the toast only when the type differs from the stored mode.
     */
    public static void saveLockMode(LockAppActivity activity, int type) {
        if (LockConfig.getInstance(activity).lockMode != type) {
            LockConfig.getInstance(activity).setLockMode(activity, type);
            ToastUtils.showToastMessage(activity, activity.getString(R.string.save_successfully), false, false);
        }
    }

    /**
     * The link appears only when a security question exists; the paint flags give it an underline
     * with anti-aliasing.
     */
    public final void showForgotPassword() {
        if (securityQuestion != null) {
            forgetPassword.setVisibility(View.VISIBLE);
            forgetPassword.setText(getResources().getString(R.string.forgot_password));
            forgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            forgetPassword.setOnClickListener(this);
        } else {
            forgetPassword.setVisibility(View.INVISIBLE);
        }
    }

    public final void handleIntrude() {
        LogUtil.logTagged("ZuoMu", String.format("handleIntrude, isEnable:%b, allowChance:%d, failCount:%d",
                intruderCaptureEnabled, allowChance, failCount));
        boolean needOpen = false;
        if (intruderCaptureEnabled) {
            // The camera view is made on first use, at 2x2 pixels, inside whichever ad container
            // the banner is not using.
            if (cameraView == null) {
                cameraView = (CameraView) LayoutInflater.from(this).inflate(R.layout.view_cameraview, null);
                if (cameraView != null) {
                    LinearLayout attachLayout = showBottomAd ? adLayoutTop : adLayoutBottom;
                    attachLayout.addView(cameraView,  new RelativeLayout.LayoutParams(2, 2));
                    cameraView.setLifecycleOwner(LockAppActivity.this);
                    cameraView.addCameraListener(cameraListener);
                }
            }

            // If the camera had to be opened now, the shot is delayed 500 ms so it can start.
            if (cameraView != null) {
                if (!cameraView.isOpened()) {
                    cameraView.open();
                    needOpen = true;
                }
            }
            // Example with allowChance 3: failures 1 and 2 only open the camera; failure 3 and
            // later ones send message 11.
            if (messageHandler != null && failCount >= allowChance) {
                messageHandler.sendEmptyMessageDelayed(11, needOpen ? 500 : 0);
            }
        }
        updateForgotPassword();
        // When the shared count reaches "disable_unlock_limit" (default 6), input is cleared and
        // reset, the screen enters lockout, and a 30-second countdown starts with 1000 ms ticks.
        if (LockConfig.getInstance(this).accessCount >= LockPrefs.getInt(this, "disable_unlock_limit", 6)) {
            if (patternView != null) {
                patternView.clearPattern();
            }
            errorTip.setText("");
            if (indicatorView != null) {
                indicatorView.errorShown = false;
                indicatorView.paint.setColor(indicatorView.normalColor);
                indicatorView.setCurrentIndex(-1);
            }
            switchStatus(true);
            // The listener is attached before the countdown starts, and 30 is shown at once, so
            // the tip does not wait for the first tick.
            CountdownManager.getInstance().extraListener = countdownListener;
            showCountdown(30);
            CountdownManager.getInstance().startCountdown(30, 1000);
        }
    }

    public final void applyLimitState(boolean activated) {
        limitUseActive = activated;
        // limitUseActive is set first, so updateFingerprintUi skips the fingerprint request during
        // lockout.
        updateFingerprintUi();

        // A lockout dims the inputs to 20% opacity, disables them and hides the relock icon;
        // release restores all three.
        float alpha = activated ? 0.2f : 1f;
        ScreenHelper.getInstance().setViewsAlpha(alpha, appIcon, errorTip, indicatorView, patternView, keyboardView);
        if (patternView != null) {
            patternView.setEnabled(!activated);
        }
        if (keyboardView != null) {
            keyboardView.setEnabled(!activated);
        }

        ScreenHelper.getInstance().setViewsVisibility(!activated, relockIcon);
        if (activated) {
            // Tag 0 marks an icon hidden by the lockout; on release it is shown again only if it
            // carries that tag.
            if (fingerprintIcon.getVisibility() == View.VISIBLE) {
                cancelFingerprint();
                fingerprintIcon.setTag(0);
                fingerprintIcon.setVisibility(View.GONE);
            }
            // During lockout the forgot-password link is offered if a question exists, even below
            // three failures.
            if (securityQuestion == null) {
                securityQuestion = LockConfig.getInstance(this).getSecurityQuestion(this);
            }
            showForgotPassword();
        } else if (fingerprintIcon.getTag() != null && (int) fingerprintIcon.getTag() == 0) {
            fingerprintIcon.setVisibility(View.VISIBLE);
        }
    }

    public final void initFingerprint() {
        // If the device cannot use fingerprints, the stored setting is switched off, so later
        // screens skip the check.
        fingerprintEnabled = LockConfig.getInstance(this).fingerprintEnabled;
        if (fingerprintEnabled) {
            fingerprintState = FingerprintAvailability.createFingerprintState(this);
            fingerprintSupported = FingerprintAvailability.isFingerprintUsable(this, fingerprintState);
            if (!fingerprintSupported) {
                LockConfig.getInstance(this).setFingerprintEnabled(this, false);
            }
        }
    }

    public final void requestFingerprint() {
        // Example: requests at 0 ms and 200 ms leave one listen; a request at 350 ms is accepted.
        // The listen starts through message 5 after 100 ms.
        if (System.currentTimeMillis() - lastErrorTime > 300) {
            lastErrorTime = System.currentTimeMillis();
            if (messageHandler != null) {
                messageHandler.sendEmptyMessageDelayed(5, 100);
            }
        }
    }

    private void handleAskIntruder() {
        LogUtil.logTagged("ZuoMu", "handleAskIntruder, mUnlockOneAppErrorCount:" + failCount);
        //进行intruder提醒
        if (failCount > 0 && failCount >= LockPrefs.getInt(this, "intruder_ask_limit", 3)
                && !LockConfig.getInstance(this).setIntruder && LockConfig.getInstance(this).askIntruderCount < 2) {
            String cachedIntruder;
            if (verifyMySelf) {
                // The detail has the form package:label:millis and is stored both in memory and in
                // shared prefs.
                cachedIntruder = String.format("%s:%s:%s", "selravex.applockfinger.fingerprintapplock",
                        getResources().getString(R.string.app_name_short), System.currentTimeMillis());
            } else {
                cachedIntruder = String.format("%s:%s:%s", appInfo.packageName, appInfo.getLabel(), System.currentTimeMillis());
            }
            LogUtil.logTagged("ZuoMu", "handleAskIntruder, cacheIntruder:" + cachedIntruder);
            LockConfig.getInstance(this).askIntruderDetail = cachedIntruder;
            LockSharedPrefs.getInstance().putString(this, "ask_intruder_detail", cachedIntruder);
        }
    }

    public void cancelFingerprint() {
        // Errors from cancelling the sensor are only printed.
        try {
            if (fingerprintState != null) {
                fingerprintState.cancel();
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdRequestEvent event) {
        if (event == null) {
            return;
        }
        // Only the banner type that matches this screen's mode is shown.
        if (verifyMySelf && event.type == 1) {
            HomeBannerAds.getInstance().showSelfLockBanner(CommonAdActivity.ensureAdActivity(LockAppActivity.this), getAdContainer());
        } else if (!verifyMySelf && event.type == 3) {
            ThirdLockBannerAds.getInstance().showThirdBanner(CommonAdActivity.ensureAdActivity(LockAppActivity.this), getAdContainer());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage dx) {
        // Type 2 stops fingerprint listening.
        if (dx.type == 2) {
            cancelFingerprint();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent ex) {
        finish();
    }

    public final ViewGroup getAdContainer() {
        // The banner container follows showBottomAd; handleIntrude puts the camera in the other
        // container.
        return showBottomAd ? adLayoutBottom : adLayoutTop;
    }

    public final void setupCountdown() {
        // The listener is created once and reused. Example: a tick at 29400 ms shows 29; a tick
        // that rounds down to 0 leaves the lockout.
        if (countdownListener == null) {
            countdownListener = new CountdownManager.CountdownListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!windowFocused) {//保证UI处于显示状态
                        return;
                    }
                    int second = (int) (millisUntilFinished / 1000);
                    showCountdown(second);
                    if (second == 0) {
                        switchStatus(false);
                    }
                }

                @Override
                public void onFinished() {
                    cameraIdle = true;
                    if (windowFocused) {
                        switchStatus(false);
                    }
                }
            };
        }
        // A countdown still running in the CountdownManager singleton from an earlier screen puts
        // this one back into lockout: pending messages such as a fingerprint start are dropped,
        // and the listener is attached again.
        if (CountdownManager.getInstance().remainingSeconds > 0) {
            messageHandler.removeCallbacksAndMessages(null);
            applyLimitState(true);
            showCountdown(CountdownManager.getInstance().remainingSeconds);
            CountdownManager.getInstance().extraListener = countdownListener;
        } else {
            applyLimitState(false);
        }
    }

    public final void switchStatus(boolean isLimitUse) {
        LogUtil.logTagged("ZuoMu", "switchStatus, isLimitUse:" + isLimitUse);
        // Returns early when the state is unchanged, so applyLimitState's view work is not
        // repeated.
        if (limitUseActive == isLimitUse) {
            return;
        }
        applyLimitState(isLimitUse);
    }

    public final void updateFingerprintUi() {
        LogUtil.logMessage(this, String.format("handleFingerprint, isOpen:%b, isDeviceOK:%b", fingerprintEnabled, fingerprintSupported));
        // The icon and the fingerprint wording appear only when fingerprints are enabled,
        // supported and not hidden; listening starts only outside lockout.
        if (fingerprintEnabled && fingerprintSupported && !LockConfig.getInstance(this).fingerprintHidden) {
            fingerprintIcon.setVisibility(View.VISIBLE);
            fingerprintIcon.setOnClickListener(this);
            actionTip.setText(usePattern ? getResources().getString(R.string.unlock_use_password_or_fingerprint)
                    : getResources().getString(R.string.unlock_use_pin_or_fingerprint));
            if (!limitUseActive) {
                requestFingerprint();
            }
        } else {
            fingerprintIcon.setVisibility(View.GONE);
            actionTip.setText(usePattern ? getResources().getString(R.string.unlock_use_password)
                    : getResources().getString(R.string.enter_your_pin));
        }
    }

    public final void showCountdown(int second) {
        // Zero or negative seconds leave the tip unchanged. 1 uses the singular string; the number
        // is wrapped in a font tag with a fixed colour and rendered through Html.
        if (second <= 0) {
            return;
        }
        String tip = getResources().getString(second > 1 ? R.string.unlock_countdown_tip : R.string.unlock_countdown_tip_1,
                String.format(Locale.ENGLISH, "<font color='#E33231'>%d</font>", second));
        actionTip.setText(Html.fromHtml(tip));
    }

    /**
     * Created lazily by message 5 and dropped in onDestroy.
     */
    public RetryController.RetryListener fingerprintRetryListener;
    /** When the fingerprint listener last counted a failure; callbacks within 200 ms are one. */
    public long lastFailTime;
    /** Read by the relock listener when the custom time picker is closed; it selects nothing. */
    public static int relockDelay;
    /** Read by the application before it starts the self-lock; it selects nothing. */
    public static int themeIndex;
    /** Read by the FAQ's link handler before it starts the lock screen; it selects nothing. */
    public static int lockState;

    /** The fingerprint listen stops while the custom relock time picker is open. */
    public void prepareRelockDialog() {
        // The fingerprint listen stops while the custom relock time picker is open.
        cancelFingerprint();
    }

    /** The picker closed: the fingerprint listen starts again unless input is locked out. */
    public void onRelockChanged() {
        // When the picker closes, the fingerprint listen restarts unless input is locked out.
        if (fingerprintEnabled && fingerprintSupported && !limitUseActive) {
            requestFingerprint();
        }
    }
    /**
     * Set by initFingerprint only when fingerprints are enabled, so it can be null; each use
     * checks for that.
     */
    public FingerprintState fingerprintState;
    /**
     * Created once by setupCountdown and handed to CountdownManager as its extra listener.
     */
    public CountdownManager.CountdownListener countdownListener;
    public PatternViewComponent patternView; //密码图案View
    public LockKeyboardView keyboardView; //密码键盘View
    public PinNumberIndicatorView indicatorView; //密码小圆点显示View
    /**
     * Registered on the camera view when handleIntrude creates it.
     */
    public CameraListener cameraListener = new LockCameraListener();
}
