/*
 * Runs the app-lock settings screen: onCreate first checks the signing signature, then binds every
 * row to values read from LockConfig and LockSharedPrefs. Each row click is dispatched through
 * onClick, where toggles flip their switch, write the new value both into the LockConfig singleton
 * field and into the persisted pref, and often send an analytics event. Work that must happen
 * later or on the main thread goes through SettingsHandler as numbered delayed messages. These
 * refresh the relock text, resync the uninstall switch, chain the security-question dialogs,
 * scroll to a row named by FAQ intent extras, or show a purchase toast. The fingerprint state
 * object is recreated in onResume and released in onPause and onDestroy, and onResume also resyncs
 * the fingerprint switch with what the device can currently do.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cylalin.activity.HelperUtils;
import cylalin.activity.FAA;
import cylalin.activity.TextJoiner;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import applock.lockapps.fingerprint.password.locker.R;
import applock.lockapps.fingerprint.password.locker.ads.IabLife;
import applock.lockapps.fingerprint.password.locker.view.PasswordTypePopup;
import applock.lockapps.fingerprint.password.locker.view.ReLockOptionPopup;
import applock.lockapps.fingerprint.password.locker.view.RemoveAdView;
import applock.lockapps.fingerprint.password.locker.view.RippleView;

import com.zennolix.common.activity.FeedbackActivity;
import com.zennolix.common.receiver.DeviceManagerReceiver;

import app.ads.banner.AdHelper;
import app.ui.screens.BaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.mireria.AdRemovalCallback;
import app.mireria.LanguageSelectListener;
import app.mireria.LockPopupDismissListener;
import app.mireria.LockPopupShowListener;
import app.mireria.SettingsPasswordTypeListener;
import app.mireria.ProtectWorkerStarter;
import app.mireria.SecurityPopupDismissListener;
import app.mireria.SecurityPopupShowListener;
import def.config.BuildFlags;
import app.analytics.AdminLockHelper;
import app.analytics.AnalyticsSender;
import app.analytics.AppUtils;
import app.analytics.ExecutorHolder;
import app.analytics.FingerprintAvailability;
import app.analytics.LocaleHelper;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import app.analytics.LogUtil;
import app.analytics.ScreenHelper;
import app.dialog.security.AdminPromptDialog;
import app.dialog.security.FeedbackPromptDialog;
import app.dialog.security.FingerprintSetupDialog;
import app.dialog.security.PermissionGuideDialog;
import app.dialog.security.SecurityQuestionDialog;
import app.dialog.security.SecurityQuestionsCardDialog;
import def.event.FingerprintTipEvent;
import def.event.RefreshMenuEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import def.fingerprint.FingerprintState;
import app.signature3.SignatureVerifier;
import app.util2.ImageUtils;
import def.model2.FlagWrapper;
import def.model.FakeIconItem;
import app.permission.BackgroundPermissionHelper;
import app.permission.PermissionManager;
import def.prefs.PrefsHelper;
import def.security.IntegrityChecker;
import app.lock.support.LauncherShortcutManager;
import app.lock.support.LockServiceController;
import app.lock.support.PatternViewStyler;
import app.lock.support.RateUsHelper;
import kotlin.text.Charsets;
import app.media.ToastUtils;
import app.dialog.confirm.BaseBottomSheetDialog;
import app.dialog.confirm.MessageDialog;

import dev.in.common.core.activity.PolicyActivity;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.Properties;

import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    public Toolbar toolbar;
    public ScrollView scrollView;
    public TextView passwordTypeResult;
    public View passwordTypeArrow;
    public View passwordTypeArea;
    public View randomKeyboardLayout;
    public SwitchCompat randomKeyboardSwitch;
    public View hidePatternsLayout;
    public SwitchCompat hidePatternsSwitch;
    public View securityQuestionsLayout;
    public View solveProblemLayout;
    public SwitchCompat enableLockSwitch;
    public View relockOptionLayout;
    public View relockOptionArrow;
    public TextView relockOptionTip;
    public ReLockOptionPopup relockOptionPopup;
    public SwitchCompat inputVibrationSwitch;
    public View fingerprintLayout;
    public SwitchCompat fingerprintSwitch;
    public ImageView fakeIconView;
    public TextView fakeIconAppName;
    public SwitchCompat lockNewAppSwitch;
    public SwitchCompat uninstallProtectionSwitch;
    public View languageOptionsLayout;
    public View policyLayout;
    public TextView appVersionView;
    public View share1;
    public SwitchCompat hideGallerySwitch;
    /**
     * Assigned 0 once in the static initializer below and never changed here.
     */
    public static final int activityIndex;
    public View rateUsLayout;
    public IabLife iabLife;
    public RemoveAdView removeAdView;
    public PermissionGuideDialog solveProblemDialog;
    public FingerprintSetupDialog fingerprintDialog;
    public AlertDialog languageDialog;
    public AdminPromptDialog uninstallDialog;
    public SecurityQuestionsCardDialog tipDialog;
    public SecurityQuestionDialog questionDialog;
    /**
     * These FAQ flags are all overwritten by handleFaqIntent from same-named extras, so an intent
     * without them resets each to false.
     */
    public boolean faqPasswordType;
    public boolean faqSetFingerprint;
    public boolean faqChangePassword;
    public boolean faqPreventUninstall;
    public boolean faqRelockSetting;
    public boolean faqHideApp;
    public boolean faqFeedback;
    /**
     * True when at least one FAQ flag is set; onCreate then skips posting the delayed FAA task,
     * and handleFaqIntent schedules the scroll message 14.
     */
    public boolean hasFaqExtra;
    /**
     * Computed once in onCreate from the hardware check; when false, the fingerprint row opens
     * FeedbackPromptDialog instead of toggling, and onResume keeps the switch off.
     */
    public boolean fingerprintSupported;
    /**
     * Snapshot of fingerprint usability taken in onCreate; onResume clears the saved fingerprint
     * setting only when this was true but the device is no longer usable.
     */
    public boolean fingerprintReady;
    /**
     * Lazily loaded from the is_first_switch_fingerprint pref; null means the pref has not been
     * read yet in this activity instance.
     */
    public Boolean firstSwitchFingerprint;
    /**
     * Created in onCreate and again in every onResume, released in onPause and onDestroy, and
     * passed to the fingerprint checks and the setup dialog.
     */
    public FingerprintState appLockState;
    static {
        activityIndex = 0;
    }

    /**
     * Bound to the main looper, so every message, whoever sends it, is handled on the UI thread
     * where the views can be touched.
     */
    public final Handler handler = new SettingsHandler(Looper.getMainLooper());

    /**
     * Inner class so each case can reach the activity's fields and dialogs directly; message codes
     * 10 to 15 are the only ones acted on, all others fall to default.
     */
    public class SettingsHandler extends Handler {

        public SettingsHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by setRelockDelay 150 ms after a relock choice, so the tip text is rebuilt
                // from the saved lockMode.
                case 10:
                    updateReLockText();
                    break;
                // Sent 500 ms after the device admin is removed, so the switch shows the admin
                // state read back from the system rather than the clicked value.
                case 11:
                    uninstallProtectionSwitch.setChecked(AdminLockHelper.getInstance().isAdminActive(SettingsActivity.this));
                    break;
                // Sent from onActivityResult after admin rights are granted while no security
                // question exists; shows the question card and keeps it in tipDialog for
                // onDestroy.
                case 12:
                    SettingsActivity.this.tipDialog = new SecurityQuestionsCardDialog(SettingsActivity.this);
                    SettingsActivity.this.tipDialog.listener = new BaseBottomSheetDialog.DialogCallback() {
                        @Override
                        public void onCloseClick() {
                        }

                        @Override
                        public void onTipClick() {
                        }

                        @Override
                        public void onTopClick() {
                        }

                        @Override
                        public void onBottomClick() {
                            // Only the bottom button continues the flow: it queues message 13,
                            // which opens the question dialog half a second later; the other
                            // buttons do nothing.
                            SettingsHandler.this.sendEmptyMessageDelayed(13, 500);
                        }
                    };
                    tipDialog.show();
                    break;
                case 13:
                    // Kept in questionDialog so onDestroy can dismiss it; the arguments differ
                    // from the settings row, which passes 2 instead of 4.
                    SettingsActivity.this.questionDialog = new SecurityQuestionDialog(SettingsActivity.this, true, 4);
                    SettingsActivity.this.questionDialog.show();
                    break;
                // Only the first set flag in this order is scrolled to; for example, with both
                // faqFeedback and faqHideApp set, the feedback row wins because it is tested
                // first.
                case 14:
                    if (SettingsActivity.this.faqPasswordType) {
                        SettingsActivity.this.scrollToView(SettingsActivity.this.findViewById(R.id.password_type_layout));
                    } else if (SettingsActivity.this.faqSetFingerprint) {
                        SettingsActivity.this.scrollToView(SettingsActivity.this.findViewById(R.id.enable_fingerprint_layout));
                    } else if (SettingsActivity.this.faqChangePassword) {
                        SettingsActivity.this.scrollToView(SettingsActivity.this.findViewById(R.id.change_password_layout));
                    } else if (SettingsActivity.this.faqPreventUninstall) {
                        SettingsActivity.this.scrollToView(SettingsActivity.this.findViewById(R.id.uninstall_protection_layout));
                    } else if (SettingsActivity.this.faqRelockSetting) {
                        SettingsActivity.this.scrollToView(SettingsActivity.this.findViewById(R.id.relock_option_layout));
                    } else if (SettingsActivity.this.faqFeedback) {
                        SettingsActivity.this.scrollToView(SettingsActivity.this.findViewById(R.id.feedback_layout));
                    } else if (SettingsActivity.this.faqHideApp) {
                        SettingsActivity.this.scrollToView(SettingsActivity.this.findViewById(R.id.fake_icon_layout));
                    }
                    break;
                case 15:
                    // Purchase-success toast, routed through the handler so it always runs on the
                    // main thread.
                    ToastUtils.showShortToast(SettingsActivity.this, (int) R.string.purchased_success);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Static entry used with the activity passed in; choosing the type already in LockConfig does
     * nothing, so no pref write, toast or view refresh happens on a repeat pick.
     */
    public static void setPasswordType(SettingsActivity settingsActivity, int passwordType) {
        if (LockConfig.getInstance(settingsActivity).passwordType != passwordType) {
            LockConfig.getInstance(settingsActivity).passwordType = passwordType;
            // Persists the new type under password_type so it survives the in-memory LockConfig
            // being rebuilt.
            LockSharedPrefs.getInstance().putInt(settingsActivity, "password_type", passwordType, false);
            ToastUtils.showToastMessage(settingsActivity, settingsActivity.getString(R.string.save_successfully), false, false);
            settingsActivity.refreshPasswordTypeView();
        }
    }

    /**
     * Saves only a changed mode through LockConfig.setLockMode, but always schedules the text
     * refresh, so even re-picking the current option redraws the tip after 150 ms.
     */
    public static void setRelockDelay(SettingsActivity settingsActivity, int lockMode) {
        if (LockConfig.getInstance(settingsActivity).lockMode != lockMode) {
            LockConfig.getInstance(settingsActivity).setLockMode(settingsActivity, lockMode);
            ToastUtils.showToastMessage(settingsActivity, settingsActivity.getString(R.string.save_successfully), false, false);
        }
        settingsActivity.handler.sendEmptyMessageDelayed(10, 150);
    }

    /**
     * The relock popup is dismissed on every back press first; back is then refused while the
     * permission guide or the fingerprint setup dialog is showing, otherwise BaseActivity decides.
     */
    @Override
    public boolean canGoBack() {
        if (this.relockOptionPopup != null) {
            this.relockOptionPopup.dismiss();
        }
        if (this.solveProblemDialog != null && this.solveProblemDialog.isShowing()) {
            return false;
        }
        if (this.fingerprintDialog == null || !this.fingerprintDialog.isShowing()) {
            return super.canGoBack();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a cancelled or failed result is ignored for every request
        // code.
        if (resultCode == -1) {
            boolean isAdmin;
            switch (requestCode) {
                // Results of the password reset flows: both confirm the save with a toast and
                // redraw the password-type row.
                case 100:
                case 101:
                    ToastUtils.showToastMessage(this, getString(R.string.save_successfully), false, false);
                    refreshPasswordTypeView();
                    return;
                // Result of the admin request started from the uninstall dialog with code 102; the
                // switch follows the admin state read back from the system, not the result code
                // alone.
                case 102:
                    isAdmin = AdminLockHelper.getInstance().isAdminActive(this);
                    uninstallProtectionSwitch.setChecked(isAdmin);
                    if (isAdmin) {
                        AnalyticsSender.sendGaEvent(this, "set_unitstall_ok_toast", "");
                        // After admin is granted with no security question saved, the user is
                        // prompted to set one via message 12 half a second later; with one saved,
                        // nothing more happens.
                        if (LockConfig.getInstance(this).getSecurityQuestion(this) == null) {
                            this.handler.sendEmptyMessageDelayed(12, 500);
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Dispatches clicks by view ID; toggle rows flip their switch first, then read the switch back
     * as the new value, so the saved value always equals what the switch shows.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.change_password_layout:
                InitLockPasswordActivity.startResetPassword(this, false);
                AnalyticsSender.sendGaEvent(this, "set_change_click", "");
                return;
            case R.id.enable_lock_layout:
                // Flips the master switch and stores the result in LockConfig.lockEnabled and the
                // lock_enable pref before starting or stopping the service.
                this.enableLockSwitch.setChecked(!this.enableLockSwitch.isChecked());
                boolean isChecked = this.enableLockSwitch.isChecked();
                LockConfig.getInstance(this).lockEnabled = isChecked;
                LockSharedPrefs.getInstance().putBoolean(this, "lock_enable", isChecked);

                // Enabling starts the lock timer and posts ProtectWorkerStarter.instance to the
                // main handler 500 ms later; disabling stops the service with false and logs an
                // analytics event.
                if (isChecked) {
                    LockServiceController.getInstance().startLockTimer(this);
                    ExecutorHolder.mainHandler.postDelayed(ProtectWorkerStarter.instance, 500);
                } else {
                    LockServiceController.getInstance().stopService(this, false);
                }
                if (!isChecked) {
                    AnalyticsSender.sendGaEvent(this, "set_applock_close", "");
                    return;
                }
                return;
            case R.id.password_type_click_area:
                // The popup gets the activity through its selection, show and dismiss listeners,
                // and is anchored to pwdtype_menu_anchor_view.
                PasswordTypePopup passwordTypePopup = new PasswordTypePopup(this, new SettingsPasswordTypeListener(this));
                SecurityPopupShowListener securityPopupShowListener = new SecurityPopupShowListener(this);

                passwordTypePopup.setOnPopupWindowShowListener(securityPopupShowListener);

                passwordTypePopup.setOnDismissListener(new SecurityPopupDismissListener(this));

                passwordTypePopup.showPopupWindow(findViewById(R.id.pwdtype_menu_anchor_view));
                return;
            case R.id.hide_patterns_layout:
                // Flips and saves the hide-pattern-path option both into LockConfig.hideUnlockPath
                // and the hide_unlock_path pref, then logs on or off.
                this.hidePatternsSwitch.setChecked(!this.hidePatternsSwitch.isChecked());
                LockConfig.getInstance(this).hideUnlockPath = this.hidePatternsSwitch.isChecked();
                LockSharedPrefs.getInstance().putBoolean(this, "hide_unlock_path", this.hidePatternsSwitch.isChecked()); //hide_unlock_path
                AnalyticsSender.sendGaEventWithParams(this, "set_hideptn_click", this.hidePatternsSwitch.isChecked() ? "on" : "off");
                return;
            case R.id.random_keyboard_layout:
                this.randomKeyboardSwitch.setChecked(!this.randomKeyboardSwitch.isChecked());
                // The chained assignment writes the new switch state into
                // LockConfig.randomKeyboard and the local isChecked at once, so the pref gets the
                // same value.
                isChecked = LockConfig.getInstance(this).randomKeyboard = this.randomKeyboardSwitch.isChecked();
                LockSharedPrefs.getInstance().putBoolean(this, "random_keyboard", isChecked); //random_keyboard
                AnalyticsSender.sendGaEventWithParams(this, "set_random_keyboard_click", this.randomKeyboardSwitch.isChecked() ? "on" : "off");
                return;
            case R.id.security_questions_layout:
                new SecurityQuestionDialog(this, true, 2).show();
                AnalyticsSender.sendGaEvent(this, "set_question_click", "");
                return;
            case R.id.solve_problem_layout:
                // Stored in solveProblemDialog so canGoBack can block back while it shows and
                // onResume can close it once its optional steps are done.
                this.solveProblemDialog = new PermissionGuideDialog(this, false, true, false, true, false, true);
                this.solveProblemDialog.show();
                AnalyticsSender.sendGaEvent(this, "set_permission_click", "");
                return;
            case R.id.relock_option_layout:
                // Kept in relockOptionPopup so canGoBack can dismiss it; the relock choice comes
                // back through SettingsReLockListener.
                this.relockOptionPopup = new ReLockOptionPopup(this, false, new SettingsReLockListener(this));
                LockPopupShowListener lockPopupShowListener = new LockPopupShowListener(this);

                this.relockOptionPopup.setOnPopupWindowShowListener(lockPopupShowListener);
                this.relockOptionPopup.setOnDismissListener(new LockPopupDismissListener(this));
                // Places the popup by the row's position: a row whose screen Y is below 70% of
                // screen height uses gravity 80 (Gravity.BOTTOM), otherwise 48 (Gravity.TOP); with
                // screenHeight 2000 the cutoff is 1400, so a row at y 900 gets 80 and one at 1500
                // gets 48.
                int[] location = new int[2];
                this.relockOptionLayout.getLocationOnScreen(location);
                double layoutY = (double) location[1];
                ScreenHelper instance = PatternViewStyler.getInstance2();
                // screenHeight 0 means the display metrics were never loaded; loading them first
                // keeps the 70% cutoff from being 0, which would always pick gravity 48.
                if (instance.screenHeight == 0) {
                    instance.loadDisplayMetrics(this);
                }
                if (layoutY < ((double) instance.screenHeight) * 0.7d) {
                    this.relockOptionPopup.showWithGravity(findViewById(R.id.relock_menu_anchor_view), 80);
                    return;
                } else {
                    this.relockOptionPopup.showWithGravity(findViewById(R.id.relock_menu_anchor_view), 48);
                    return;
                }
            case R.id.enable_fingerprint_layout:
                // Three outcomes: no fingerprint hardware shows a feedback prompt; usable
                // fingerprint toggles the switch directly; hardware present but not usable opens
                // the setup dialog.
                if (!this.fingerprintSupported) {
                    new FeedbackPromptDialog(this).show();
                    return;
                } else if (FingerprintAvailability.isFingerprintUsable(this, this.appLockState)) {
                    // The tip event is posted only when turning fingerprint on, since the switch
                    // is read before it is flipped.
                    if (!this.fingerprintSwitch.isChecked()) {
                        EventBus.getDefault().post(new FingerprintTipEvent());
                    }
                    this.fingerprintSwitch.setChecked(!this.fingerprintSwitch.isChecked());
                    LockConfig.getInstance(this).setFingerprintEnabled(this, this.fingerprintSwitch.isChecked());
                    // Once fingerprint unlock is on, the no-fingerprint tip is marked shown both
                    // in LockConfig and in the is_showed_no_fingerprint_tip pref.
                    if (LockConfig.getInstance(this).fingerprintEnabled) {
                        LockConfig.getInstance(this).noFingerprintTipShown = true;
                        LockSharedPrefs.getInstance().putBoolean(this, "is_showed_no_fingerprint_tip", true);
                    }
                    // The pref defaults to true when absent, so the first toggle ever recorded
                    // sends the set_fingerprint_1click event, then the field and pref are set to
                    // false and later toggles skip it.
                    if (this.firstSwitchFingerprint == null) {
                        this.firstSwitchFingerprint = LockSharedPrefs.getInstance().getBoolean2(this, "is_first_switch_fingerprint", true);
                    }
                    if (this.firstSwitchFingerprint.booleanValue()) {
                        this.firstSwitchFingerprint = Boolean.FALSE;
                        AnalyticsSender.sendGaEvent(this, "set_fingerprint_1click", this.fingerprintSwitch.isChecked() ? "on" : "off");
                        LockSharedPrefs.getInstance().putBoolean(this, "is_first_switch_fingerprint", false);
                        return;
                    }
                    return;
                } else {
                    // Stored so canGoBack blocks back and onResume can refresh it; on dismiss the
                    // switch is only turned on, never off, and only if the dialog left
                    // fingerprintEnabled true.
                    this.fingerprintDialog = new FingerprintSetupDialog(this, this.appLockState);
                    this.fingerprintDialog.show();
                    this.fingerprintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (LockConfig.getInstance(SettingsActivity.this).fingerprintEnabled) {
                                SettingsActivity.this.fingerprintSwitch.setChecked(true);
                                ToastUtils.showShortToast(SettingsActivity.this, (int) R.string.fingerprint_unlock_enabled);
                            }
                        }
                    });
                    return;
                }
            case R.id.fake_icon_layout:
                AnalyticsSender.sendGaEvent(this, "set_iconcmf_click", "");
                startActivity(new Intent(this, FakeIconActivity.class));
                return;
            case R.id.input_vibration_layout:
                this.inputVibrationSwitch.setChecked(!this.inputVibrationSwitch.isChecked());
                LockConfig.getInstance(this).inputVibrationEnabled = this.inputVibrationSwitch.isChecked();
                LockSharedPrefs.getInstance().putBoolean(this, "enable_input_vibration", this.inputVibrationSwitch.isChecked());
                return;
            case R.id.lock_new_app_layout:
                this.lockNewAppSwitch.setChecked(!this.lockNewAppSwitch.isChecked());
                LockConfig.getInstance(this).lockNewAppEnabled = this.lockNewAppSwitch.isChecked();
                LockSharedPrefs.getInstance().putBoolean(this, "enable_lock_new_app", this.lockNewAppSwitch.isChecked());//enable_lock_new_app
                if (!this.lockNewAppSwitch.isChecked()) {
                    AnalyticsSender.sendGaEvent(this, "set_locknew_close", "");
                    return;
                }
                return;
            case R.id.uninstall_protection_layout:
                // The switch is flipped only to read the intended value for analytics, then
                // flipped back, so it ends where it started; for example off, click, logs on,
                // reverts to off. The real state arrives later through message 11 or result 102.
                this.uninstallProtectionSwitch.setChecked(!this.uninstallProtectionSwitch.isChecked());
                isChecked = this.uninstallProtectionSwitch.isChecked();
                AnalyticsSender.sendGaEvent(this, "set_unitstall_click", isChecked ? "on" : "off");
                this.uninstallProtectionSwitch.setChecked(!isChecked);
                // With admin already active, turning protection off needs a confirmation;
                // otherwise an explanation dialog leads to the system admin request.
                if (AdminLockHelper.getInstance().isAdminActive(this)) {
                    MessageDialog messageDialog = new MessageDialog(this, getString(R.string.notice), getString(R.string.disable_uninstall_protection_toast), getString(R.string.cancel), getString(R.string.turn_off));
                    messageDialog.listener = new MessageDialog.ResultListener() {
                        @Override
                        public void onConfirmClick() {
                            Context context = SettingsActivity.this;
                            // Drop the device admin so the app can be uninstalled again
                            try {
                                // device_policy is Context.DEVICE_POLICY_SERVICE; any failure
                                // while removing the admin is printed and ignored, and the switch
                                // is resynced either way.
                                DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService("device_policy");
                                if (devicePolicyManager != null) {
                                    devicePolicyManager.removeActiveAdmin(new ComponentName(context, DeviceManagerReceiver.class));
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            // Reads the admin state back half a second later through message 11
                            // instead of trusting the removal call.
                            SettingsActivity.this.handler.sendEmptyMessageDelayed(11, 500);
                        }

                        @Override
                        public void onCancelClick() {
                        }

                        @Override
                        public void onDismiss() {
                        }
                    };
                    messageDialog.show();
                    return;
                }
                // Stored in uninstallDialog so onDestroy can dismiss it; only its bottom button
                // acts.
                AdminPromptDialog adminPromptDialog = new AdminPromptDialog(this, 0);
                this.uninstallDialog = adminPromptDialog;
                adminPromptDialog.listener = new BaseBottomSheetDialog.DialogCallback() {
                    @Override
                    public void onCloseClick() {
                    }

                    @Override
                    public void onTipClick() {
                    }

                    @Override
                    public void onTopClick() {
                    }

                    @Override
                    public void onBottomClick() {
                        // Sets BaseActivity's permissionPending before launching the admin
                        // request, whose result returns to onActivityResult with code 102.
                        SettingsActivity.this.permissionPending = true;
                        AdminLockHelper.getInstance().requestAdminPermission(SettingsActivity.this, 102);
                    }
                };
                this.uninstallDialog.show();
                return;
            case R.id.hide_gallery_layout:
                // Hide-from-gallery lives only in the enable_hide_from_gallery pref; onCreate
                // reads it back with a default of true.
                this.hideGallerySwitch.setChecked(!this.hideGallerySwitch.isChecked());
                LockConfig.getInstance(this).getClass();
                LockSharedPrefs.getInstance().putBoolean(this, "enable_hide_from_gallery", this.hideGallerySwitch.isChecked()); //enable_hide_from_gallery
                return;
            case R.id.language_options_layout:
                // Single-choice list of LocaleHelper.languageNames with LockConfig.languageIndex
                // preselected; the pick is handled by LanguageSelectListener and the dialog is
                // kept so onDestroy can dismiss it.
                AlertDialog.Builder ab1 = new AlertDialog.Builder(this, R.style.LanguageAlertStyle);
                ab1.setTitle(R.string.change_language_title);

                String[] languageNames = LocaleHelper.languageNames;
                int languageIndex = LockConfig.getInstance(this).languageIndex;
                LanguageSelectListener languageSelectListener = new LanguageSelectListener(this);
                ab1.setSingleChoiceItems(languageNames, languageIndex, languageSelectListener);

                this.languageDialog = ab1.create();
                this.languageDialog.show();
                // Resized after show so PatternViewStyler works on the dialog that is already on
                // screen.
                PatternViewStyler.getInstance2().resizeDialog(this, this.languageDialog, true);
                AnalyticsSender.sendGaEvent(this, "set_lang_click", "");
                return;
            case R.id.share_friends_layout:
                // Plain-text share through the system chooser with the app name as subject; any
                // failure to start it is printed, and the analytics event is sent either way.
                String string = getResources().getString(R.string.app_name);
                try {
                    intent = new Intent("android.intent.action.SEND");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", string);
                    // The share text resource is formatted with two arguments: the app name and
                    // the store listing address.
                    intent.putExtra("android.intent.extra.TEXT", "" + getString(R.string.share_with_friends_text, new Object[]{string, "https://play.google.com/store/apps/details?id=selravex.applockfinger.fingerprintapplock"}));
                    startActivity(Intent.createChooser(intent, getString(R.string.share_with_friend)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AnalyticsSender.sendGaEvent(this, "set_share_click", "");
                return;
            case R.id.rate_us_layout:
                // Opens the rate dialog and records the current time in milliseconds under
                // show_rate_or_like_time; the toolbar rate icon does the same with a different
                // analytics event.
                RateUsHelper.showRateDialog(this);
                LockSharedPrefs.getInstance().putLong(this, "show_rate_or_like_time", System.currentTimeMillis());
                AnalyticsSender.sendGaEvent(this, "set_rateus_click", "");
                return;
            case R.id.policy_layout:
                String policy = getString(R.string.privacy_policy);
                intent = new Intent(this, PolicyActivity.class);
                // Region code 0 selects the EU policy page, any other code the general page; both
                // get BuildFlags' region suffix appended.
                if (PrefsHelper.getRegionCode(this) == 0) {
                    intent.putExtra("url", HelperUtils.newStringBuilder("https://apps.example/eu_privacypolicy.html").append(BuildFlags.getRegionSuffix(this)).toString());
                } else {
                    intent.putExtra("url", HelperUtils.newStringBuilder("https://apps.example/privacypolicy.html").append(BuildFlags.getRegionSuffix(this)).toString());
                }
                // -16777216 is the ARGB int 0xFF000000, opaque black, passed as the page color
                // together with the contact, title and a light theme flag.
                intent.putExtra("color", -16777216);
                intent.putExtra("email", "support@apps.example");
                intent.putExtra("title", policy);
                intent.putExtra("dark", false);
                startActivity(intent);
                ImageUtils.getInstance().logMessage(SettingsActivity.this, "Consent: open Policy Activity");
                AnalyticsSender.sendGaEvent(this, "set_policy_click", "");
                return;
            case R.id.feedback_layout:
                FeedbackActivity.start(this, 1);
                AnalyticsSender.sendGaEvent(this, "set_fdback_click", "");
                return;
            case R.id.faq_layout:
                try {
                    // A failure to open the instructions screen is printed and swallowed, so the
                    // click does nothing.
                    startActivity(new Intent(this, InstructionsActivity.class));
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
                return;
            case R.id.remove_ad_view:
                // Sends the local click_ad broadcast before starting the purchase; if iabLife was
                // never created the click is ignored.
                if (this.iabLife != null) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("selravex.applockfinger.fingerprintapplock.click_ad"));
                    this.iabLife.purchaseRemoveAds(this);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Order matters here: the signature check runs before setContentView, the views are bound, and
     * all state-reading code needs those fields in place before it runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SignatureVerifier.verifySignature(this);
        // Compares a slice of the signing signature with the expected value and halts on mismatch
        try {
            // Takes characters 1417 to 1447 of the signature string, 31 in all, the same length as
            // the expected value; a shorter signature throws, and the catch below halts.
            String signature = IntegrityChecker.getSignature(this).substring(1417, 1448);
            Charset charset = Charsets.UTF_8;
            byte[] actualBytes = signature.getBytes(charset);
            byte[] expectedBytes = "840177eb9927ce72027d2e8b5fbe7a5".getBytes(charset);
            // Picks the comparison by the clock: on an even millisecond only a random-length
            // prefix is compared byte by byte, on an odd one the full arrays must be equal.
            if (System.currentTimeMillis() % 2 == 0L) {
                // The prefix limit comes from IntegrityChecker.random bounded by half the byte
                // count, so at most the first half of the 31 bytes is checked on this path.
                int limit = IntegrityChecker.random.nextInt(0, actualBytes.length / 2);
                int index = 0;
                int result;
                // Walks indexes 0 to limit; with limit 3, if bytes 0 to 3 all match, index reaches
                // 4, exceeds the limit, and result becomes the sentinel 134217728; the first
                // mismatch sets result to 16 instead.
                while (true) {
                    if (index > limit) {
                        result = 134217728;
                        break;
                    }
                    if (actualBytes[index] != expectedBytes[index]) {
                        result = 16;
                        break;
                    }
                    index++;
                }
                // 134217728 equals 0x8000000, so the XOR is zero only for the sentinel; a mismatch
                // leaves 16, which halts the process.
                if ((result ^ 0x8000000) != 0) {
                    IntegrityChecker.haltProcess();
                    // If haltProcess ever returns, throw null raises a NullPointerException, which
                    // the catch below turns into a second halt and throw.
                    throw null;
                }
            } else if (!Arrays.equals(expectedBytes, actualBytes)) {
                IntegrityChecker.haltProcess();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            IntegrityChecker.haltProcess();
            throw null;
        }
        setContentView(R.layout.activity_settings);
        this.appLockState = FingerprintAvailability.createFingerprintState(this);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setTitle(R.string.main_setting);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RemoveAdView removeAdView = (RemoveAdView) findViewById(R.id.remove_ad_view);
        this.removeAdView = removeAdView;
        // IabLife is registered as a lifecycle observer of this activity, and AdRemovalCallback
        // receives its billing results.
        IabLife iabLife = new IabLife(this, new AdRemovalCallback(this));
        this.iabLife = iabLife;
        getLifecycle().addObserver(iabLife);
        this.removeAdView.setOnClickListener(this);
        // The remove-ads row is shown only when AdHelper reports premium enabled.
        this.removeAdView.setVisibility(AdHelper.isPremiumEnabled(this) ? View.VISIBLE : View.GONE);
        RelativeLayout linearLayoutTip = (RelativeLayout) findViewById(R.id.tip_layout);
        findViewById(R.id.feedback_layout).setOnClickListener(this);
        findViewById(R.id.faq_layout).setOnClickListener(this);
        this.passwordTypeResult = findViewById(R.id.password_type_result);
        this.passwordTypeArrow = findViewById(R.id.password_type_arrow);
        this.randomKeyboardLayout = findViewById(R.id.random_keyboard_layout);
        this.randomKeyboardLayout.setOnClickListener(this);
        this.randomKeyboardSwitch = (SwitchCompat) findViewById(R.id.random_keyboard_sc);
        findViewById(R.id.change_password_layout).setOnClickListener(this);
        findViewById(R.id.enable_lock_layout).setOnClickListener(this);
        enableLockSwitch = findViewById(R.id.enable_lock_sc);
        enableLockSwitch.setChecked(LockConfig.getInstance(this).lockEnabled);
        TextView reLockTipText = findViewById(R.id.lock_status_tip);
        // The lock status tip is formatted with the short app name.
        reLockTipText.setText(getString(R.string.app_lock_tip, getString(R.string.app_name_short)));
        securityQuestionsLayout = findViewById(R.id.security_questions_layout);
        securityQuestionsLayout.setOnClickListener(this);
        findViewById(R.id.input_vibration_layout).setOnClickListener(this);
        inputVibrationSwitch = findViewById(R.id.input_vibration_sc);
        inputVibrationSwitch.setChecked(LockConfig.getInstance(this).inputVibrationEnabled);
        relockOptionLayout = findViewById(R.id.relock_option_layout);
        relockOptionLayout.setOnClickListener(this);
        relockOptionArrow = findViewById(R.id.relock_option_arrow);
        relockOptionTip = findViewById(R.id.relock_option_tip);

        findViewById(R.id.fake_icon_layout).setOnClickListener(this);
        fakeIconView = (ImageView) findViewById(R.id.fake_icon_set_icon);
        fakeIconAppName = findViewById(R.id.fake_icon_app_name);
        // Resolves the current disguise icon once per process: when the shortcut manager has none
        // cached, the first item whose alias equals LockConfig.fakeIconLabel is cached on it; no
        // match leaves null and the row keeps its layout defaults.
        LauncherShortcutManager shortcutManager = LauncherShortcutManager.getInstance();
        if (shortcutManager.currentItem == null) {
            String currentIconId = LockConfig.getInstance(this).fakeIconLabel;
            Iterator<FakeIconItem> iterator = shortcutManager.getItems(this).iterator();
            while (iterator.hasNext()) {
                FakeIconItem item = iterator.next();
                if (TextUtils.equals(item.alias, currentIconId)) {
                    shortcutManager.currentItem = item;
                    break;
                }
            }
        }
        FakeIconItem currentItem = shortcutManager.currentItem;
        if (currentItem != null) {
            boolean isAppLauncher;
            // Group 1 items hide the icon and name; any other group shows the item's icon resource
            // and name.
            isAppLauncher = currentItem.group == 1 ? true : false;
            if (isAppLauncher) {
                fakeIconView.setVisibility(View.GONE);
                fakeIconAppName.setVisibility(View.GONE);
            } else {
                fakeIconView.setVisibility(View.VISIBLE);
                fakeIconAppName.setVisibility(View.VISIBLE);
                fakeIconView.setImageResource(currentItem.iconRes);
                fakeIconAppName.setText(currentItem.getName());
            }
        }
        solveProblemLayout = findViewById(R.id.solve_problem_layout);
        solveProblemLayout.setOnClickListener(this);
        findViewById(R.id.hide_gallery_layout).setOnClickListener(this);
        hideGallerySwitch = findViewById(R.id.hide_gallery_sc);
        hideGallerySwitch.setChecked(LockSharedPrefs.getInstance().getBoolean2(this, "enable_hide_from_gallery", true));
        findViewById(R.id.uninstall_protection_layout).setOnClickListener(this);
        uninstallProtectionSwitch = findViewById(R.id.uninstall_protection_sc);
        // The uninstall switch reflects live device-admin state, not a stored pref.
        boolean isAdminActive = AdminLockHelper.getInstance().isAdminActive(this);
        uninstallProtectionSwitch.setChecked(isAdminActive);
        findViewById(R.id.lock_new_app_layout).setOnClickListener(this);
        lockNewAppSwitch = findViewById(R.id.lock_new_app_sc);
        lockNewAppSwitch.setChecked(LockConfig.getInstance(this).lockNewAppEnabled);
        languageOptionsLayout = findViewById(R.id.language_options_layout);
        languageOptionsLayout.setOnClickListener(this);
        TextView language_options_result = findViewById(R.id.language_options_result);
        language_options_result.setText(LocaleHelper.getLanguageName(this));
        Objects.requireNonNull(LockConfig.getInstance(this));
        passwordTypeArea = findViewById(R.id.password_type_click_area);
        passwordTypeArea.setOnClickListener(this);
        hidePatternsLayout = findViewById(R.id.hide_patterns_layout);
        hidePatternsLayout.setOnClickListener(this);
        hidePatternsSwitch = findViewById(R.id.hide_patterns_sc);
        hidePatternsSwitch.setChecked(LockConfig.getInstance(this).hideUnlockPath);
        // Must run after passwordTypeResult, randomKeyboardLayout, randomKeyboardSwitch and
        // hidePatternsLayout are bound, because it writes to all of them.
        refreshPasswordTypeView();
        // The solve-problem row is shown only while needsPermissionWarning reports something
        // missing.
        solveProblemLayout.setVisibility(needsPermissionWarning() ? View.VISIBLE : View.GONE);
        fingerprintLayout = findViewById(R.id.enable_fingerprint_layout);
        fingerprintLayout.setOnClickListener(this);
        fingerprintSwitch = findViewById(R.id.enable_fingerprint_sc);
        LockConfig lockConfig = LockConfig.getInstance(this);
        FingerprintState fingerprintState = FingerprintAvailability.createFingerprintState(this);
        boolean hardwareSupported;
        // With stateFlag set the hardware is probed on every onCreate; otherwise the Boolean
        // cached in LockConfig.cachedFlag is reused, null meaning not yet computed.
        if (lockConfig.stateFlag) {
            hardwareSupported = FingerprintAvailability.isHardwareDetected(this, fingerprintState);
        } else {
            // Cache the hardware check so it runs only once
            if (lockConfig.cachedFlag == null) {
                lockConfig.cachedFlag = FingerprintAvailability.hasFingerprintHardware(fingerprintState);
            }
            hardwareSupported = lockConfig.cachedFlag;
        }
        this.fingerprintSupported = hardwareSupported;
        LogUtil.logMessage(this, String.format("isFingerprintHardwareSupport:%b", Boolean.valueOf(hardwareSupported)));
        // Snapshot of usability at creation, compared later in onResume to decide whether to clear
        // the saved fingerprint setting.
        this.fingerprintReady = FingerprintAvailability.isFingerprintUsable(this, this.appLockState);
        // fingerprintHidden hides the whole fingerprint row, though its listener and switch are
        // still bound.
        if (LockConfig.getInstance(this).fingerprintHidden) {
            findViewById(R.id.enable_fingerprint_layout).setVisibility(View.GONE);
        }
        share1 = findViewById(R.id.share_friends_layout);
        share1.setOnClickListener(this);
        rateUsLayout = findViewById(R.id.rate_us_layout);

        // The rate row is hidden for Indonesian, matching the toolbar rate icon.
        if (LocaleHelper.isIndonesian(this)) {
            rateUsLayout.setVisibility(View.GONE);
        }

        rateUsLayout.setOnClickListener(this);
        policyLayout = findViewById(R.id.policy_layout);
        policyLayout.setOnClickListener(this);
        appVersionView = findViewById(R.id.app_version);
        // The version label is built once per process into the static AppUtils.versionText as
        // version name, the TextJoiner text of the version code in parentheses, then the version
        // property from config.properties or an empty string.
        if (AppUtils.versionText == null) {
            PackageInfo info = null;
            try {
                // If the package lookup fails, info stays null, versionText stays null, and the
                // label below reads Version null.
                info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (info != null) {
                String property;
                try {
                    Properties properties = new Properties();
                    try {
                        // A missing or unreadable config.properties is printed and leaves the
                        // properties empty, so the suffix becomes the empty string.
                        properties.load(getAssets().open("config.properties"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (properties.containsKey("version")) {
                        property = properties.getProperty("version");
                    } else {
                        property = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    property = "";
                }
                AppUtils.versionText = String.format("%s(%s)%s", info.versionName, TextJoiner.join(new StringBuilder(), info.versionCode, ""), property);
            }
        }
        appVersionView.setText(String.format("Version %s", new Object[]{AppUtils.versionText}));
        appVersionView.setOnClickListener(this);
        LogUtil.logMessage(this, "AppLock:" + LockConfig.getInstance(this).lockEnabled);
        LogUtil.logMessage(this, "ReLockOption:" + LockConfig.getInstance(this).lockMode);
        AnalyticsSender.sendGaEvent(this, "set_show", "");
        // Extras on the launching intent are handled here; the delayed FAA task is posted 10 ms
        // later only when no FAQ target was requested.
        handleFaqIntent(getIntent());
        if (!hasFaqExtra) {
            ExecutorHolder.mainHandler.postDelayed(new FAA(this, 3), 10);
        }
    }

    /**
     * Adds the rate icon as item ID 1, the ID onOptionsItemSelected checks for.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem add = menu.add(0, 1, 0, "");
        // The RTL icon is used as is; the LTR icon is tinted white.
        if (LocaleHelper.isRtlLayout(this)) {
            add.setIcon(R.drawable.ic_settings_rateus_rtl);
        } else {
            add.setIcon(R.drawable.ic_settings_rateus);
            AppUtils.tintDrawable(this, add.getIcon(), R.color.white);
        }
        // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, keeping the icon in the toolbar instead of the
        // overflow.
        add.setShowAsAction(2);
        // Hidden for Indonesian and once rating is done with 5 stars; a finished rating with 4
        // stars still leaves the icon visible.
        add.setVisible((!RateUsHelper.isRateUsDone() || LockSharedPrefs.getInstance().getInt2(this, "rate_us_stars", 0) != 5) && !LocaleHelper.isIndonesian(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the fingerprint state created in onCreate or onResume.
        if (this.appLockState != null) {
            this.appLockState.release();
        }
        if (!isDestroyed()) {
            if (this.solveProblemDialog != null && this.solveProblemDialog.isShowing()) {
                this.solveProblemDialog.dismiss();
            }
            this.solveProblemDialog = null;
            if (this.fingerprintDialog != null && this.fingerprintDialog.isShowing()) {
                this.fingerprintDialog.dismiss();
            }
            this.fingerprintDialog = null;
            if (this.languageDialog != null && this.languageDialog.isShowing()) {
                this.languageDialog.dismiss();
            }
            this.languageDialog = null;
            if (this.uninstallDialog != null && this.uninstallDialog.isShowing()) {
                this.uninstallDialog.dismiss();
            }
            this.uninstallDialog = null;
            if (this.tipDialog != null && this.tipDialog.isShowing()) {
                this.tipDialog.dismiss();
            }
            this.tipDialog = null;
            if (this.questionDialog != null && this.questionDialog.isShowing()) {
                this.questionDialog.dismiss();
            }
            this.questionDialog = null;
        }
    }

    /**
     * Toasts whether a feature was turned on or off, based on the event's enabled flag, on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagWrapper msg) {
        if (msg.enabled) {
            ToastUtils.showToastMessage(this, getString(R.string.turned_on_successfully), false, false);
        } else {
            ToastUtils.showToastMessage(this, getString(R.string.turned_off_successfully), false, false);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets a screen that is already open jump to a new FAQ row; every flag is reparsed, so
        // targets from the earlier intent are dropped.
        handleFaqIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than the rate icon, or a null item, goes to the base handler, yet the
        // method still reports it handled.
        if (item == null || item.getItemId() != 1) {
            super.onOptionsItemSelected(item);
            return true;
        }
        RateUsHelper.showRateDialog(this);
        LockSharedPrefs.getInstance().putLong(this, "show_rate_or_like_time", System.currentTimeMillis());
        AnalyticsSender.sendGaEvent(this, "set_rateicon_click", "");
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.appLockState != null) {
            // Released here and recreated in onResume, so each visible session gets a fresh state.
            this.appLockState.release();
        }
    }

    @Override
    public boolean isTranslucent() {
        // Overrides BaseActivity's hook to mark this screen translucent.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh state replaces the one released in onPause before any fingerprint check below
        // runs.
        this.appLockState = FingerprintAvailability.createFingerprintState(this);
        // If the setup dialog is still open and any fingerprint API is available, the dialog gets
        // the new state, drops its queued messages and switches to its enabled view.
        if (this.fingerprintDialog != null && this.fingerprintDialog.isShowing()) {
            boolean sdk23Api = FingerprintAvailability.hasAnyFingerprintApi(this.appLockState);
            if (sdk23Api) {
                FingerprintSetupDialog fingerprintSetupDialog = this.fingerprintDialog;
                fingerprintSetupDialog.setting = this.appLockState;
                fingerprintSetupDialog.cancelPendingMessages();
                this.fingerprintDialog.showEnabledState();
            }
        }
        // Resyncs the switch: without hardware it is off; when usable it mirrors
        // LockConfig.fingerprintEnabled; when not usable it is off, and the saved setting is
        // cleared only if fingerprint was usable at onCreate.
        if (this.fingerprintSupported) {
            if (FingerprintAvailability.isFingerprintUsable(this, this.appLockState)) {
                this.fingerprintSwitch.setChecked(LockConfig.getInstance(this).fingerprintEnabled);
            } else {
                this.fingerprintSwitch.setChecked(false);
                if (this.fingerprintReady) {
                    LockConfig.getInstance(this).setFingerprintEnabled(this, false);
                }
            }
        } else {
            this.fingerprintSwitch.setChecked(false);
        }
        // When the permission guide is open and its optional steps are now done, it is closed,
        // permission state refreshed, the warning row re-evaluated, the locale reapplied and
        // success shown.
        if (this.solveProblemDialog != null && this.solveProblemDialog.isShowing() && this.solveProblemDialog.areOptionalStepsDone()) {
            this.solveProblemDialog.dismiss();
            BackgroundPermissionHelper.getInstance().refreshState(this);
            this.solveProblemLayout.setVisibility(needsPermissionWarning() ? View.VISIBLE : View.GONE);
            LocaleHelper.applyLocale(this);
            ToastUtils.showToastMessage(this, getString(R.string.permission_required_successfully), false, false);
        }
        // updateReLockText runs on every resume, so the relock tip always matches the saved mode.
        RateUsHelper.showThanksDialog(this);
        updateReLockText();
        // The rate row is hidden only after a finished rating of exactly 5 stars; other ratings
        // leave it as it is.
        if (RateUsHelper.isRateUsDone() && LockSharedPrefs.getInstance().getInt2(this, "rate_us_stars", 0) == 5) {
            this.rateUsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True when an auto-start item exists and either auto-start is not granted or battery
     * optimization is not ignored, or when a background item exists; for example auto-start
     * granted but battery optimization active gives true, and no items at all gives false.
     */
    public final boolean needsPermissionWarning() {
        boolean result = true;
        boolean autoStartMissing = PermissionManager.getInstance().hasAutoStartItem()
                && (!PermissionManager.getInstance().isAutoStartGranted()
                || !PermissionManager.getInstance().isBatteryOptimizationIgnored(this));
        boolean hasBackgroundItem = PermissionManager.getInstance().hasBackgroundItem();
        if (!(autoStartMissing || hasBackgroundItem)) {
            result = false;
        }
        return result;
    }

    /**
     * A null intent leaves every flag unchanged; absent extras read as false, and any true flag
     * schedules the scroll message 14 after 100 ms.
     */
    public final void handleFaqIntent(Intent intent) {
        if (intent != null) {
            this.faqPasswordType = intent.getBooleanExtra("faq_password_type", false);
            this.faqSetFingerprint = intent.getBooleanExtra("faq_set_fingerprint", false);
            this.faqChangePassword = intent.getBooleanExtra("faq_change_password", false);
            this.faqPreventUninstall = intent.getBooleanExtra("faq_prevent_uninstall", false);
            this.faqRelockSetting = intent.getBooleanExtra("faq_relock_setting", false);
            this.faqHideApp = intent.getBooleanExtra("faq_hide_app", false);
            this.faqFeedback = intent.getBooleanExtra("faq_feedback", false);
            this.hasFaqExtra = this.faqPasswordType || this.faqSetFingerprint || this.faqChangePassword || this.faqPreventUninstall || this.faqRelockSetting || this.faqHideApp || this.faqFeedback;
            if (this.hasFaqExtra) {
                this.handler.sendEmptyMessageDelayed(14, 100);
            }
        }
    }

    /**
     * isNoPassword selects the pattern label, shows the hide-pattern row and hides random
     * keyboard; otherwise the PIN label is shown with the random keyboard row synced to
     * LockConfig.
     */
    public final void refreshPasswordTypeView() {
        if (LockConfig.getInstance(this).isNoPassword()) {
            this.passwordTypeResult.setText(R.string.pattern);
            this.hidePatternsLayout.setVisibility(View.VISIBLE);
            this.randomKeyboardLayout.setVisibility(View.GONE);
            return;
        }
        this.passwordTypeResult.setText(R.string.xlock_pin);
        this.hidePatternsLayout.setVisibility(View.GONE);
        this.randomKeyboardLayout.setVisibility(View.VISIBLE);
        this.randomKeyboardSwitch.setChecked(LockConfig.getInstance(this).randomKeyboard);
    }

    /**
     * Finds the scroll view lazily, then scrolls to the row's screen Y minus the scroll view's
     * measured height, clamped at 0; a row at y 2400 with height 1800 scrolls to 600, one at y 500
     * scrolls to 0. A ripple is then added on the row.
     */
    public final void scrollToView(View view) {
        if (this.scrollView == null) {
            this.scrollView = (ScrollView) findViewById(R.id.scroll_view);
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int scrollY = location[1] - this.scrollView.getMeasuredHeight();
        if (scrollY < 0) {
            scrollY = 0;
        }
        this.scrollView.smoothScrollTo(0, scrollY);
        RippleView.addRipple(view);
    }

    /**
     * lockMode 0 means relock after leaving the app, a negative value means after screen off, and
     * a positive value is a delay in seconds split into hours, minutes and seconds.
     */
    public final void updateReLockText() {
        String format;
        PatternViewStyler.getInstance2();
        int lockMode = LockConfig.getInstance(this).lockMode;
        if (lockMode == 0) {
            format = getResources().getString(R.string.relock_after_exit);
        } else if (lockMode < 0) {
            format = getResources().getString(R.string.relock_after_screen_off);
        } else if (lockMode > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            int[] splitSeconds = ImageUtils.splitSeconds(lockMode);
            int hours = splitSeconds[0];
            int minutes = splitSeconds[1];
            int seconds = splitSeconds[2];
            // partCount counts the nonzero parts; with two or more, each uses its short suffix, so
            // a split of {0, 1, 30} yields the minute and second abbreviations.
            int partCount = (hours > 0 ? 1 : 0) + (minutes > 0 ? 1 : 0);
            if (seconds > 0) {
                partCount++;
            }
            String languageCode = LocaleHelper.getLanguageCode(this);
            if (hours > 0) {
                // A single part uses the plural resource, except tl_PH with a value above 1, which
                // uses a fixed phrase; for example {2, 0, 0} under tl_PH gives 2 (na) oras. Every
                // part appended keeps a trailing space.
                if (partCount > 1) {
                    stringBuffer.append(hours + getResources().getString(R.string.time_hour) + " ");
                } else if (hours <= 1 || !TextUtils.equals("tl_PH", languageCode)) {
                    stringBuffer.append(getResources().getQuantityString(R.plurals.total_hour, hours, new Object[]{Integer.valueOf(hours)}) + " ");
                } else {
                    stringBuffer.append(hours + " (na) oras");
                }
            }
            if (minutes > 0) {
                if (partCount > 1) {
                    stringBuffer.append(minutes + getResources().getString(R.string.abbre_minute) + " ");
                } else if (minutes <= 1 || !TextUtils.equals("tl_PH", languageCode)) {
                    stringBuffer.append(getResources().getQuantityString(R.plurals.total_minute, minutes, new Object[]{Integer.valueOf(minutes)}) + " ");
                } else {
                    stringBuffer.append(minutes + " (na) minuto");
                }
            }
            if (seconds > 0) {
                if (partCount > 1) {
                    stringBuffer.append(seconds + getResources().getString(R.string.abbre_second) + " ");
                } else if (seconds <= 1 || !TextUtils.equals("tl_PH", languageCode)) {
                    stringBuffer.append(getResources().getQuantityString(R.plurals.total_second, seconds, new Object[]{Integer.valueOf(seconds)}) + " ");
                } else {
                    stringBuffer.append(seconds + " (na) segundo");
                }
            }
            format = stringBuffer.toString();
        } else {
            format = "";
        }
        this.relockOptionTip.setText(format);
    }

    /**
     * Rebuilds the options menu so onCreateOptionsMenu re-evaluates whether the rate icon is
     * visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshMenuEvent event) {
        supportInvalidateOptionsMenu();
    }
}
