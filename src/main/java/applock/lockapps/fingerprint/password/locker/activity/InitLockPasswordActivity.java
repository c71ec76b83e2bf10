/*
 * Sets up the first lock password or replaces it, as a pattern or a PIN, with an optional
 * fingerprint step shown before it. Intent extras choose the flow. New-user setup hides the
 * toolbar and offers a fingerprint card when the hardware is usable and not disabled in
 * LockConfig. The pattern-only, PIN-only and reset flows show the toolbar and fixed input.
 * refreshStepUi rebuilds the step bar, input and texts after each button action, while the
 * GestureViewManager built in onCreate handles entry and reports to PasswordSetupListener.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import applock.lockapps.fingerprint.password.locker.R;
import applock.lockapps.fingerprint.password.locker.view.GestureAutoSizeTextView;
import applock.lockapps.fingerprint.password.locker.view.LockKeyboardView;

import com.talvelor.gesture.core.GestureViewManager;
import com.talvelor.gesture.core.component.PatternViewComponent;
import com.talvelor.gesture.view.pincode.PinNumberIndicatorView;
import com.talvelor.gesture.view.textview.GestureChangeTextView;

import app.ui.screens.BaseActivity;
import app.mireria.PasswordSetupListener;
import app.analytics.AnalyticsSender;
import app.analytics.AppUtils;
import app.analytics.FingerprintAvailability;
import app.analytics.LockConfig;
import app.analytics.LogUtil;
import def.fingerprint.FingerprintState;
import def.error.AdError;
import app.lock.support.PatternViewStyler;
import def.pattern.DefaultPatternComponent;
import app.security.check.IntegrityCheck;
import app.verify.SignatureChecker;

public class InitLockPasswordActivity extends BaseActivity implements View.OnClickListener {
    public static final int INIT_FLAG = 0;
    public View bottomOptionLayout;
    public View cancelButton;
    public PatternViewComponent patternLockView;
    public TextView changeTypeButton;
    public View confirmButton;
    public ConstraintLayout contentLayout;
    public View decContentLayout;
    public GestureChangeTextView errorTip;
    public FingerprintState fingerprintManager;
    public PinNumberIndicatorView pinIndicator;
    public GestureViewManager gestureViewManager;
    /**
     * Keeps guide_setpin_show to one send per activity instance, on the first switch to PIN.
     */
    public boolean hasShownGuide;
    public View fingerprintLayout;
    public GestureAutoSizeTextView guideTip;
    public boolean isFromVerifySelf;
    public boolean isInitNewUser;
    public boolean isPatternInit;
    public boolean isPinInit;
    public boolean isResetPassword;
    /**
     * Set only in the new-user branch of onCreate. Every other flow keeps it false and so skips
     * the fingerprint card and the third step.
     */
    public boolean isSupportFingerprint;
    public LockKeyboardView keyboardLayout;
    public View resetButton;
    public View stepLine1;
    public View stepLine2;
    public View actionLayout;
    public TextView step1View;
    public TextView step2View;
    public TextView step3View;
    public Toolbar toolbar;

    @Override
    public boolean isExemptFromLock() {
        // True only when the activity was started with the is_from_verify_self extra set.
        if (this.isFromVerifySelf) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both signature checks run before the layout is inflated.
        IntegrityCheck.verifySignature(this);
        SignatureChecker.verifySignature(this);
        setContentView(R.layout.activity_init_lock_pwd);
        this.fingerprintManager = FingerprintAvailability.createFingerprintState(this);
        this.isInitNewUser = getIntent().getBooleanExtra("is_init_new_user", false);
        this.isPatternInit = getIntent().getBooleanExtra("is_init_pattern", false);
        this.isPinInit = getIntent().getBooleanExtra("is_init_pin", false);
        this.isResetPassword = getIntent().getBooleanExtra("is_reset_password", false);
        this.isFromVerifySelf = getIntent().getBooleanExtra("is_from_verify_self", false);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (this.isInitNewUser) {
            this.toolbar.setVisibility(View.GONE);
            // Requires both that FingerprintAvailability reports the fingerprint as usable and
            // that LockConfig's disableFingerprint is off.
            boolean fingerprintUsable = FingerprintAvailability.isFingerprintUsable(this, this.fingerprintManager) && !LockConfig.getInstance(this).disableFingerprint;
            this.isSupportFingerprint = fingerprintUsable;
            LogUtil.logMessage(this, "InitNewUser, mIsSupportFingerprint:" + this.isSupportFingerprint);
        } else {
            // Reset gets the modify_password title, and the pattern and PIN init flows get an
            // empty title.
            if (this.isResetPassword) {
                this.toolbar.setTitle((int) R.string.modify_password);
            } else {
                this.toolbar.setTitle("");
            }
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.step1View = (TextView) findViewById(R.id.step1_view);
        this.stepLine1 = findViewById(R.id.step_line_1);
        this.step2View = (TextView) findViewById(R.id.step2_view);
        this.stepLine2 = findViewById(R.id.step_line_2);
        this.step3View = (TextView) findViewById(R.id.step3_view);
        this.guideTip = (GestureAutoSizeTextView) findViewById(R.id.guide_tip);
        this.errorTip = (GestureChangeTextView) findViewById(R.id.error_tip);
        this.fingerprintLayout = findViewById(R.id.fingerprint_layout);
        this.decContentLayout = findViewById(R.id.dec_content_layout);
        this.bottomOptionLayout = findViewById(R.id.bottom_option_layout);
        this.actionLayout = findViewById(R.id.action_layout);
        this.pinIndicator = (PinNumberIndicatorView) findViewById(R.id.indicator_layout);
        this.patternLockView = (PatternViewComponent) findViewById(R.id.patter_lock_view);
        this.keyboardLayout = (LockKeyboardView) findViewById(R.id.keyboard_layout);
        this.confirmButton = findViewById(R.id.tv_confirm_button);
        this.confirmButton.setOnClickListener(this);
        this.cancelButton = findViewById(R.id.tv_cancel_button);
        this.cancelButton.setOnClickListener(this);
        this.resetButton = findViewById(R.id.action_reset);
        this.resetButton.setOnClickListener(this);
        this.changeTypeButton = (TextView) findViewById(R.id.action_change_type);
        // Default label. In the new-user flow, refreshStepUi sets this label again for the current
        // mode.
        this.changeTypeButton.setText(R.string.switch_to_pin);
        this.changeTypeButton.setOnClickListener(this);
        // With fingerprint support, the fingerprint card shows first and the step UI waits for
        // confirm or cancel. Without it, the step UI is built at once.
        if (this.isSupportFingerprint) {
            this.fingerprintLayout.setVisibility(View.VISIBLE);
            this.decContentLayout.setVisibility(View.GONE);
            this.bottomOptionLayout.setVisibility(View.GONE);
            AnalyticsSender.sendGaEvent(this, "guide_fingerprint_show", "");
        } else {
            refreshStepUi();
        }
        // LOCK mode, with stealth drawing and shuffled keys taken from LockConfig's hideUnlockPath
        // and randomKeyboard. Each view is then registered under its own power-of-two key.
        GestureViewManager.Builder builder = new GestureViewManager.Builder();
        builder.state.mode = AdError.LOCK;
        boolean hideUnlockPath = LockConfig.getInstance(this).hideUnlockPath;
        builder.state.stealthMode = hideUnlockPath;
        boolean randomKeyboard = LockConfig.getInstance(this).randomKeyboard;
        GestureViewManager.State state = builder.state;
        state.shuffleOrder = randomKeyboard;
        state.defaultPattern = new int[]{R.drawable.bg_figure_pressed, R.drawable.bg_figure_normal};
        builder.addView(4, this.patternLockView);
        builder.addView(8, this.keyboardLayout);
        builder.addView(16, this.pinIndicator);
        builder.addView(1, this.guideTip);
        builder.addView(2, this.errorTip);
        builder.setPatternComponent(new DefaultPatternComponent());
        builder.setCallback(new PasswordSetupListener(this));
        this.gestureViewManager = builder.build();
        // As a lifecycle observer, the manager receives the activity's lifecycle events.
        getLifecycle().addObserver(this.gestureViewManager);
        LogUtil.logMessage(this, String.format("isFingerprintHardwareSupport:%b", new Object[]{Boolean.valueOf(FingerprintAvailability.isFingerprintEnabled(this, this.fingerprintManager))}));
        LogUtil.logMessage(this, String.format("mIsSupportFingerprint:%b", new Object[]{Boolean.valueOf(this.isSupportFingerprint)}));
    }

    /**
     * All other flags default to false, so refreshStepUi takes the isResetPassword branch.
     * isFromVerifySelf flows through to isExemptFromLock.
     */
    public static void startResetPassword(Activity activity, boolean isFromVerifySelf) {
        Intent intent = new Intent(activity, InitLockPasswordActivity.class);
        intent.putExtra("is_reset_password", true);
        intent.putExtra("is_from_verify_self", isFromVerifySelf);
        activity.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.fingerprintManager != null) {
            this.fingerprintManager.release();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_change_type:
                // Switches mode by swapping the visibility of the pattern view and the keyboard.
                // Because isPatternMode reads that visibility, the refresh below sees the new
                // mode.
                if (isPatternMode()) {
                    this.patternLockView.setVisibility(View.GONE);
                    this.keyboardLayout.setVisibility(View.VISIBLE);
                    if (!this.hasShownGuide) {
                        AnalyticsSender.sendGaEvent(this, "guide_setpin_show", "");
                        this.hasShownGuide = true;
                    }
                } else {
                    this.patternLockView.setVisibility(View.VISIBLE);
                    this.keyboardLayout.setVisibility(View.GONE);
                    this.errorTip.setVisibility(View.VISIBLE);
                }
                refreshStepUi();
                return;
            case R.id.action_reset:
                if (isPatternMode()) {
                    // Resets component 1 in pattern mode and component 2 in PIN mode.
                    this.gestureViewManager.resetComponent(1);
                } else {
                    this.gestureViewManager.resetComponent(2);
                }
                refreshStepUi();
                return;
            // Cancel and confirm both belong to the fingerprint card. Each moves on to the step UI
            // and stores the fingerprint setting as off or on.
            case R.id.tv_cancel_button:
                refreshStepUi();
                LockConfig.getInstance(this).setFingerprintEnabled(this, false);
                AnalyticsSender.sendGaEvent(this, "guide_fingerprint_cancel", "");
                return;
            case R.id.tv_confirm_button:
                refreshStepUi();
                LockConfig.getInstance(this).setFingerprintEnabled(this, true);
                AnalyticsSender.sendGaEvent(this, "guide_fingerprint_ok", "");
                return;
            default:
                return;
        }
    }

    /**
     * Hides the fingerprint card and shows the entry area, then paints the step bar. With
     * fingerprint there are three steps, with step 2 marked current; without it only two show.
     * Next, one branch per flow picks pattern or PIN, the texts and the button visibility.
     * isInitNewUser is checked first, so it wins over the other flags. When no flag is set, only
     * the step bar changes.
     */
    public final void refreshStepUi() {
        this.fingerprintLayout.setVisibility(View.GONE);
        this.decContentLayout.setVisibility(View.VISIBLE);
        this.bottomOptionLayout.setVisibility(View.VISIBLE);
        this.actionLayout.setVisibility(View.VISIBLE);
        this.step1View.setBackgroundResource(R.drawable.bg_step_selected);
        if (this.isSupportFingerprint) {
            AppUtils.tintDrawable(this, this.stepLine1.getBackground(), R.color.accent_color);
            this.stepLine2.setVisibility(View.VISIBLE);
            AppUtils.tintDrawable(this, this.stepLine2.getBackground(), R.color.step_card_normal);
            this.step3View.setVisibility(View.VISIBLE);
            this.step2View.setBackgroundResource(R.drawable.bg_step_selected);
            this.step3View.setBackgroundResource(R.drawable.bg_step_normal);
        } else {
            AppUtils.tintDrawable(this, this.stepLine1.getBackground(), R.color.step_card_normal);
            this.stepLine2.setVisibility(View.GONE);
            this.step3View.setVisibility(View.GONE);
            this.step2View.setBackgroundResource(R.drawable.bg_step_normal);
        }
        this.step2View.setTextColor(getColor(R.color.white));
        this.errorTip.setTextColor(getColor(R.color.tip_color));
        // The new-user flow keeps whatever mode is current, so a switch made in onClick survives
        // the refresh.
        if (this.isInitNewUser) {
            if (isPatternMode()) {
                this.patternLockView.setVisibility(View.VISIBLE);
                this.keyboardLayout.setVisibility(View.GONE);
                this.pinIndicator.setVisibility(View.GONE);
                this.guideTip.setText(R.string.set_unlock_pattern_guide);
                this.guideTip.setConfirmText(R.string.confirm_password);
                this.errorTip.setText((int) R.string.set_unlock_pattern_tip);
                this.errorTip.setNormalText(R.string.set_unlock_pattern_tip);
                this.errorTip.setConfirmText(R.string.set_unlock_pattern_tip);
                this.errorTip.setConfirmConnectionErrorText(R.string.set_unlock_pattern_tip);
                this.errorTip.setConfirmErrorText(R.string.lock_pattern_not_match);
                this.errorTip.setSettingErrorText(R.string.set_unlock_pattern_tip);
                this.changeTypeButton.setText(R.string.switch_to_pin);
            } else {
                this.patternLockView.setVisibility(View.GONE);
                this.keyboardLayout.setVisibility(View.VISIBLE);
                this.pinIndicator.setVisibility(View.VISIBLE);
                this.guideTip.setText(R.string.enter_your_pin);
                this.guideTip.setConfirmText(R.string.confirm_pin);
                this.errorTip.setText("");
                this.errorTip.setNormalText("");
                this.errorTip.setConfirmText("");
                this.errorTip.setConfirmErrorText(R.string.pins_not_match);
                this.changeTypeButton.setText(R.string.switch_to_pattern);
            }
            this.resetButton.setVisibility(View.GONE);
            this.changeTypeButton.setVisibility(View.VISIBLE);
        } else if (this.isPinInit) {
            // These flows use fixed input and hide the switch button. resetButton becomes
            // INVISIBLE rather than GONE, so it keeps its space.
            adjustContentConstraints();
            this.patternLockView.setVisibility(View.GONE);
            this.keyboardLayout.setVisibility(View.VISIBLE);
            this.pinIndicator.setVisibility(View.VISIBLE);
            this.guideTip.setText(R.string.enter_your_pin);
            this.guideTip.setConfirmText(R.string.confirm_pin);
            this.errorTip.setText("");
            this.errorTip.setConfirmText("");
            this.errorTip.setConfirmErrorText(R.string.pins_not_match);
            this.resetButton.setVisibility(View.INVISIBLE);
            this.changeTypeButton.setVisibility(View.GONE);
        } else if (this.isPatternInit) {
            adjustContentConstraints();
            this.patternLockView.setVisibility(View.VISIBLE);
            this.keyboardLayout.setVisibility(View.GONE);
            this.pinIndicator.setVisibility(View.GONE);
            this.guideTip.setText(R.string.set_unlock_pattern_guide);
            this.guideTip.setConfirmText(R.string.confirm_password);
            this.errorTip.setNormalText(R.string.set_unlock_pattern_tip);
            this.errorTip.setConfirmText(R.string.set_unlock_pattern_tip);
            this.errorTip.setConfirmConnectionErrorText(R.string.set_unlock_pattern_tip);
            this.errorTip.setConfirmErrorText(R.string.lock_pattern_not_match);
            this.errorTip.setSettingErrorText(R.string.set_unlock_pattern_tip);
            this.resetButton.setVisibility(View.INVISIBLE);
            this.changeTypeButton.setVisibility(View.GONE);
        } else if (this.isResetPassword) {
            adjustContentConstraints();
            // When LockConfig.isNoPassword() is true, reset asks for a pattern; otherwise it asks
            // for a new PIN.
            if (LockConfig.getInstance(this).isNoPassword()) {
                this.patternLockView.setVisibility(View.VISIBLE);
                this.keyboardLayout.setVisibility(View.GONE);
                this.pinIndicator.setVisibility(View.GONE);
                this.guideTip.setText(R.string.draw_a_new_pattern);
                this.guideTip.setConfirmText(R.string.confirm_password);
                this.errorTip.setNormalText(R.string.set_unlock_pattern_tip);
                this.errorTip.setSettingErrorText(R.string.set_unlock_pattern_tip);
                this.errorTip.setConfirmConnectionErrorText(R.string.set_unlock_pattern_tip);
                this.errorTip.setConfirmErrorText(R.string.lock_pattern_not_match);
                this.errorTip.setConfirmText(R.string.set_unlock_pattern_tip);
                this.resetButton.setVisibility(View.INVISIBLE);
                this.changeTypeButton.setVisibility(View.GONE);
            } else {
                this.patternLockView.setVisibility(View.GONE);
                this.keyboardLayout.setVisibility(View.VISIBLE);
                this.pinIndicator.setVisibility(View.VISIBLE);
                this.guideTip.setText(R.string.set_new_pin);
                this.guideTip.setConfirmText(R.string.confirm_pin);
                this.errorTip.setConfirmText("");
                this.errorTip.setText("");
                this.errorTip.setConfirmErrorText(R.string.pins_not_match);
            }
            // Applies to both reset branches, so the PIN branch also hides both buttons.
            this.resetButton.setVisibility(View.INVISIBLE);
            this.changeTypeButton.setVisibility(View.GONE);
        }
        PatternViewStyler.getInstance2().applyPatternPadding(this, false, this.patternLockView);
        // Sent on every refresh, whether the pattern or the PIN is showing.
        AnalyticsSender.sendGaEvent(this, "guide_setpattern_show", "");
    }

    /**
     * The mode is not stored. Any code that changes patternLockView's visibility also changes the
     * mode.
     */
    public final boolean isPatternMode() {
        return this.patternLockView.getVisibility() == View.VISIBLE;
    }

    /**
     * Acts only when the toolbar is visible, which is every flow except new-user. It anchors the
     * top of step_layout to the bottom of the toolbar (ConstraintSet TOP = 3, BOTTOM = 4). The
     * second connect replaces the first and adds the cm_dp_6 margin. contentLayout is looked up
     * once and then cached.
     */
    public final void adjustContentConstraints() {
        if (this.toolbar.getVisibility() != View.GONE) {
            if (this.contentLayout == null) {
                this.contentLayout = (ConstraintLayout) findViewById(R.id.content_layout);
            }
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this.contentLayout);
            int topMargin = AppUtils.getDimensionPx(this, R.dimen.cm_dp_6);
            constraintSet.connect(R.id.step_layout, 3, R.id.toolbar, 4);
            constraintSet.connect(R.id.step_layout, 3, R.id.toolbar, 4, topMargin);
            constraintSet.applyTo(this.contentLayout);
        }
    }
}
