/*
 * A bottom sheet walks the user through the system permissions the lock needs, in one of two modes
 * fixed at construction. Guide mode lists usage access, overlay and background rows for whatever
 * is still missing. The other mode lists the protect-app and auto-start rows that
 * PermissionManager offers. Tapping a row opens the matching settings screen and queues a delayed
 * message for PermissionStatusHandler, which polls that permission, ticks its checkbox once
 * granted and starts the home task. show() displays nothing unless a row is visible and the owner
 * activity is alive, and dismiss() stops all polling.
 */
package app.dialog.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import applock.lockapps.fingerprint.password.locker.activity.DebugModelActivity;
import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;
import applock.lockapps.fingerprint.password.locker.activity.PermissionAllowGuideActivity;
import applock.lockapps.fingerprint.password.locker.activity.PermissionEnableGuideActivity;
import applock.lockapps.fingerprint.password.locker.activity.SettingsActivity;

import app.analytics.AnalyticsSender;
import app.analytics.LockConfig;
import app.dialog.confirm.BaseBottomSheetDialog;
import def.os.AndroidVersion;
import app.permission.ActivityChecker;
import app.permission.BackgroundPermissionHelper;
import app.permission.PermissionManager;
import app.permission.PermissionPrefs;

import java.lang.ref.WeakReference;

import selravex.applockfinger.fingerprintapplock.R;

public class PermissionGuideDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    /**
     * The context passed to the constructor, used for the background-permission checks and the
     * background row title.
     */
    public Context appContext;
    /**
     * A main-looper handler that checkUsageState creates lazily. Its pending posts are removed
     * when the window detaches.
     */
    public Handler handler;
    /**
     * Decides which rows the constructor shows, which rows show() and the update button consider,
     * and which analytics events are sent.
     */
    public boolean isGuideMode;
    /**
     * When set, the non-guide title and tip switch to the killed wording, and a kill event is
     * logged with the manufacturer and OS release.
     */
    public boolean isKilled;
    /**
     * Message 1001 reads this. When it is false, a granted battery exemption opens HomeActivity.
     */
    public boolean openHomeAfterGrant;
    /**
     * When true, the constructor leaves the cancel flags untouched and keeps the usage and overlay
     * rows visible even if they are already granted.
     */
    public boolean ignoreSettingState;
    /**
     * When true, message 1002 treats overlay as granted without asking the system.
     */
    public boolean skipOverlayCheck;
    public PermissionStatusHandler statusHandler;
    /**
     * A weak handle to the owner activity, filled by show() or resolveOwnerActivity(), so the
     * dialog does not keep a finished activity reachable.
     */
    public WeakReference<Activity> ownerActivityRef;

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_base_permission;
    }

    public View accessUsageLayout, overlayLayout, autoStartLayout, protectAppLayout, updateSettingsView;
    public CheckBox accessUsageCheckbox, overlayCheckbox, autoStartCheckbox, protectAppCheckbox;
    public RelativeLayout backgroundLayout;
    public CheckBox backgroundCheckbox;
    public ImageView titleIcon;
    public TextView applyTitle;
    public TextView applyTip;

    public View closeView;

    /**
     * isExplored is stored as isKilled. Row visibility is decided here from the permission states
     * at construction time, and show() later only checks whether any row was left visible.
     */
    public PermissionGuideDialog(Context context, boolean isGuide, boolean cancelable, boolean isExplored, boolean openHome, boolean ignoreSetting, boolean skipOverlayCheck) {
        super(context, R.style.BottomSheetDialog);
        appContext = context;
        // Only these three activity types become the owner. Any other context leaves the owner
        // null, and show() then returns without displaying.
        if (context instanceof HomeActivity) {
            setOwnerActivity((HomeActivity) context);
        } else if (context instanceof SettingsActivity) {
            setOwnerActivity((SettingsActivity) context);
        } else if (context instanceof DebugModelActivity) {
            setOwnerActivity((DebugModelActivity) context);
        }

        // With ignoreSetting, the cancel flags are not set here, so whatever the base sheet
        // already has stays in effect.
        if (!ignoreSetting) {
            setCanceledOnTouchOutside(cancelable);
            setCancelable(cancelable);
        }
        isGuideMode = isGuide;
        isKilled = isExplored;
        openHomeAfterGrant = openHome;
        ignoreSettingState = ignoreSetting;
        // The handler is created here, so its messages run on the looper of the thread that builds
        // the dialog.
        statusHandler = new PermissionStatusHandler(this);
        titleIcon = findViewById(R.id.title_icon);
        applyTitle = findViewById(R.id.apply_permission_title);
        applyTip = findViewById(R.id.apply_permission_tip);
        applyTip.setText(context.getResources().getString(R.string.permission_required_tip, context.getResources().getString(R.string.app_name_short)));

        accessUsageLayout = findViewById(R.id.access_usage_layout);
        accessUsageLayout.setOnClickListener(this);
        overlayLayout = findViewById(R.id.overlay_windows_layout);
        overlayLayout.setOnClickListener(this);
        autoStartLayout = findViewById(R.id.auto_start_layout);
        autoStartLayout.setOnClickListener(this);
        protectAppLayout = findViewById(R.id.protect_app_layout);
        protectAppLayout.setOnClickListener(this);
        updateSettingsView = findViewById(R.id.update_settings_view);
        updateSettingsView.setOnClickListener(this);

        accessUsageCheckbox = findViewById(R.id.access_usage_checkbox);
        overlayCheckbox = findViewById(R.id.overlay_windows_checkbox);
        autoStartCheckbox = findViewById(R.id.auto_start_checkbox);
        protectAppCheckbox = findViewById(R.id.protect_app_checkbox);
        backgroundLayout = findViewById(R.id.allow_background_layout);
        backgroundLayout.setOnClickListener(this);
        TextView bgTitle = findViewById(R.id.allow_background_title);
        backgroundCheckbox = findViewById(R.id.allow_background_checkbox);

        closeView = findViewById(R.id.close_view);
        // The close control appears only for cancelable dialogs.
        closeView.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        closeView.setOnClickListener(this);
        // Guide mode hides the protect and auto-start rows, then hides each guide row that is
        // already satisfied. For example, with usage access granted and ignoreSetting false, only
        // the overlay and background rows can remain.
        if (isGuideMode) {
            protectAppLayout.setVisibility(View.GONE);
            autoStartLayout.setVisibility(View.GONE);
            if (PermissionManager.getInstance().isUsageStatsGranted(getContext()) && !ignoreSetting) {
                accessUsageLayout.setVisibility(View.GONE);
            } else {
                accessUsageCheckbox.setChecked(false);
            }
            if (Settings.canDrawOverlays(getContext()) && !ignoreSetting) {
                overlayLayout.setVisibility(View.GONE);
            } else {
                overlayCheckbox.setChecked(false);
            }
            // The background row ignores ignoreSetting. It is hidden whenever the helper reports
            // background allowed, and otherwise takes its title from the helper.
            if (BackgroundPermissionHelper.getInstance().isBackgroundAllowed(appContext)) {
                backgroundLayout.setVisibility(View.GONE);
            } else {
                bgTitle.setText(BackgroundPermissionHelper.getInstance().getBackgroundTitle(appContext));
            }
        } else {
            // In non-guide mode, the protect row needs an auto-start item and stays only until
            // auto-start is granted and battery optimization is ignored. The auto-start row is
            // shown exactly when a background item exists.
            accessUsageLayout.setVisibility(View.GONE);
            overlayLayout.setVisibility(View.GONE);
            backgroundLayout.setVisibility(View.GONE);
            if (PermissionManager.getInstance().hasAutoStartItem()) {
                protectAppLayout.setVisibility(View.VISIBLE);
                if (PermissionManager.getInstance().isAutoStartGranted() && PermissionManager.getInstance().isBatteryOptimizationIgnored(getContext())) {
                    protectAppLayout.setVisibility(View.GONE);
                }
            } else {
                protectAppLayout.setVisibility(View.GONE);
            }

            boolean hasBackgroundItem = PermissionManager.getInstance().hasBackgroundItem();
            autoStartLayout.setVisibility(hasBackgroundItem ? View.VISIBLE : View.GONE);
            // The killed variant keeps the tip visible with the more-permission wording, while the
            // normal variant hides the tip.
            if (isKilled) {
                titleIcon.setImageResource(R.drawable.ic_access_killed);
                applyTitle.setText(getContext().getResources().getString(R.string.apply_more_permission_killed_dialog_title, getContext().getResources().getString(R.string.app_name_short)));
                applyTip.setText(getContext().getResources().getString(R.string.apply_more_permission_dialog_title, getContext().getString(R.string.app_name_short)));
            } else {
                titleIcon.setImageResource(R.drawable.ic_more_permission_lock);
                applyTitle.setText(context.getResources().getString(R.string.apply_more_permission_dialog_title, context.getResources().getString(R.string.app_name_short)));
                applyTip.setVisibility(View.GONE);
            }
            if (isKilled) {
                AnalyticsSender.sendGaEventWithParams(getContext(), "xlock_kill", PermissionManager.getInstance().getManufacturer(), Build.VERSION.RELEASE);
            }
        }
    }

    /**
     * Posts ActionRunnable with the flag and 0 to the main looper after 500 ms. The handler is
     * reused across calls, and its posts are cleared in onDetachedFromWindow.
     */
    public final void checkUsageState(boolean flag) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(new ActionRunnable(this, flag, 0), 500L);
    }


    /**
     * Reports whether the non-guide steps are finished. The protect and auto-start rows each count
     * as done when hidden or checked. Both checkboxes are ticked as soon as their intents are
     * sent, so this reflects taps rather than verified grants.
     */
    public boolean areOptionalStepsDone() {
        boolean areDone = false;
        boolean isProtectedAppDone = false;
        if (protectAppLayout.getVisibility() == View.GONE || protectAppCheckbox.isChecked()) {
            // protect done or absent
            isProtectedAppDone = true;
        }
        boolean isAutoStartDone = false;
        if (autoStartLayout.getVisibility() == View.GONE || autoStartCheckbox.isChecked()) {
            // autoStart done or absent
            isAutoStartDone = true;
        }
        // everything is done
        if (isProtectedAppDone && isAutoStartDone) {
            areDone = true;
        }
        return areDone;
    }

    /**
     * Polls permission state by message code. It is static and holds the dialog weakly, so queued
     * delayed messages do not keep the dialog reachable.
     */
    public static class PermissionStatusHandler extends Handler {
        public WeakReference<PermissionGuideDialog> activityRef;

        public PermissionStatusHandler(PermissionGuideDialog activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (this.activityRef == null || this.activityRef.get() == null) {
                return;
            }

            PermissionGuideDialog verifyDialog = this.activityRef.get();
            if (verifyDialog == null) {
                return;
            }
            // The codes are 1000 for usage access, 1001 for the battery exemption, 1002 for
            // overlay plus a background refresh, and 1003 for background. Each code reschedules
            // itself until its check passes.
            switch (msg.what) {
                case 1000:
                    // Dropping any pending copy first keeps a single poll per code, even if the
                    // row was tapped several times.
                    removeMessages(1000);
                    boolean isUsageGrantedInternal = PermissionManager.getInstance().isUsageStatsGranted(verifyDialog.getContext());
                    if (isUsageGrantedInternal) {
                        verifyDialog.accessUsageCheckbox.setChecked(true);
                        verifyDialog.accessUsageCheckbox.setClickable(false);
                        // Once access is granted, the checkbox is locked and polling stops,
                        // because no further message is queued.
                        HomeActivity.startHomeTask(verifyDialog.getContext());
                    } else {
                        verifyDialog.accessUsageCheckbox.setChecked(false);
                        sendEmptyMessageDelayed(1000, 200L);
                    }
                    break;
                case 1001:
                    removeMessages(1001);
                    boolean isBatteryOptimized = PermissionManager.getInstance().isBatteryOptimizationIgnored(verifyDialog.getContext());
                    if (isBatteryOptimized) {
                        verifyDialog.protectAppCheckbox.setChecked(true);
                        verifyDialog.protectAppCheckbox.setClickable(false);
                        // HomeActivity is opened with FLAG_ACTIVITY_NO_HISTORY and the
                        // isFromPermission extra, but only when openHomeAfterGrant is false.
                        if (!verifyDialog.openHomeAfterGrant) {
                            Intent intent = new Intent(verifyDialog.getOwnerActivity(), HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.putExtra("isFromPermission", true);
                            verifyDialog.getOwnerActivity().startActivity(intent);
                        }
                    } else {
                        verifyDialog.protectAppCheckbox.setChecked(false);
                        sendEmptyMessageDelayed(1001, 200L);
                    }
                    break;
                case 1002:
                    removeMessages(1002);
                    boolean isOverlayGranted = false;
                    // While the background row is visible, every overlay poll also refreshes it,
                    // disabling the row once background is allowed.
                    if (verifyDialog.backgroundLayout.getVisibility() == View.VISIBLE) {
                        if (BackgroundPermissionHelper.getInstance().isBackgroundAllowed(verifyDialog.getContext())) {
                            verifyDialog.backgroundLayout.setEnabled(false);
                            verifyDialog.backgroundCheckbox.setChecked(true);
                        } else {
                            verifyDialog.backgroundLayout.setEnabled(true);
                            verifyDialog.backgroundCheckbox.setChecked(false);
                        }
                    }
                    if (Settings.canDrawOverlays(verifyDialog.getContext()) || verifyDialog.skipOverlayCheck) {
                        isOverlayGranted = true;
                    }
                    if (isOverlayGranted) {
                        // Stops the app-ops watcher that the overlay click registered on
                        // HomeActivity.
                        if (verifyDialog.getOwnerActivity() instanceof HomeActivity) {
                            ((HomeActivity) verifyDialog.getOwnerActivity()).unregisterAppOpsWatcher();
                        }
                        verifyDialog.overlayCheckbox.setChecked(true);
                        verifyDialog.overlayCheckbox.setClickable(false);
                        HomeActivity.startHomeTask(verifyDialog.getContext());
                    } else {
                        verifyDialog.overlayCheckbox.setChecked(false);
                        verifyDialog.overlayCheckbox.setClickable(true);
                        sendEmptyMessageDelayed(1002, 200L);
                    }
                    break;
                case 1003:
                    removeMessages(1003);
                    if (BackgroundPermissionHelper.getInstance().isBackgroundAllowed(verifyDialog.getContext())) {
                        verifyDialog.backgroundLayout.setEnabled(false);
                        verifyDialog.backgroundCheckbox.setChecked(true);
                        HomeActivity.startHomeTask(verifyDialog.getContext());
                    } else {
                        verifyDialog.backgroundLayout.setEnabled(true);
                        verifyDialog.backgroundCheckbox.setChecked(false);
                        // Background polls repeat every 500 ms, slower than the 200 ms used by the
                        // other codes.
                        sendEmptyMessageDelayed(1003, 500L);
                    }
                    break;
            }
        }
    }

    /**
     * Returns the weakly held owner, creating the reference on first use if the owner is alive. It
     * falls back to getOwnerActivity() once the reference has been cleared.
     */
    public Activity resolveOwnerActivity() {
        if (ownerActivityRef == null && getOwnerActivity() != null && !getOwnerActivity().isFinishing()) {
            ownerActivityRef = new WeakReference<>(getOwnerActivity());
        }
        if (ownerActivityRef.get() != null) {
            return ownerActivityRef.get();
        }
        return getOwnerActivity();
    }

    // 检测魅族设备
    public final boolean isMeizuDevice() {
        // Returns false on versions that AndroidVersion does not support; otherwise it compares
        // PermissionManager's brand with "meizu".
        if (!AndroidVersion.isSupportedVersion() ) {
            return false;
        }
        return TextUtils.equals("meizu", PermissionManager.getInstance().brand);
    }

    @Override
    public void onClick(View v) {
        // Every click needs a live owner activity, and without one the tap is ignored.
        Activity activity = resolveOwnerActivity();
        if (activity == null) {
            return;
        }
        switch (v.getId()) {
            // Acts as a next-step button by clicking the first unfinished visible row. The order
            // is usage, overlay, background in guide mode, or protect then auto-start otherwise.
            // If every row is done, it does nothing.
            case R.id.update_settings_view:
                if (isGuideMode) {
                    if (!PermissionManager.getInstance().isUsageStatsGranted(activity)) {
                        accessUsageLayout.callOnClick();
                    } else if (!Settings.canDrawOverlays(activity)) {
                        overlayLayout.callOnClick();
                    } else if (backgroundLayout.getVisibility() == View.VISIBLE && !BackgroundPermissionHelper.getInstance().isBackgroundAllowed(activity)) {
                        backgroundLayout.callOnClick();
                    }

                } else {
                    if (protectAppLayout.getVisibility() == View.VISIBLE && !protectAppCheckbox.isChecked()) {
                        protectAppLayout.callOnClick();
                    } else if (autoStartLayout.getVisibility() == View.VISIBLE && !autoStartCheckbox.isChecked()) {
                        autoStartLayout.callOnClick();
                    }
                }
                break;
            case R.id.close_view:
                dismiss();
                break;
            case R.id.access_usage_layout:
                // If access is already granted, the tap returns without opening anything or
                // polling.
                boolean isUsageGranted = PermissionManager.getInstance().isUsageStatsGranted(getContext());
                if (isUsageGranted) {
                    return;
                }
                // 魅族设备直接打开引导页
                if (isMeizuDevice()) {
                    // The guide page gets a parameter naming the usage-access step, and this
                    // branch queues no poll message.
                    Intent fakeIntent = new Intent(activity, PermissionEnableGuideActivity.class);
                    fakeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    fakeIntent.putExtra("permission_guide_params", "permission_access_usage");
                    activity.startActivity(fakeIntent);
                } else {
                    // Opens the system screen, posts StartActivityRunnable for
                    // PermissionEnableGuideActivity after 200 ms, and starts polling code 1000
                    // after one second.
                    PermissionManager.getInstance().openUsageAccessSettings(activity);
                    new Handler(Looper.getMainLooper()).postDelayed(new ActivityChecker.StartActivityRunnable(activity, PermissionEnableGuideActivity.class), 200L);
                    statusHandler.sendEmptyMessageDelayed(1000, 1000L);
                }
                break;
            case R.id.overlay_windows_layout:
                boolean isGranted = Settings.canDrawOverlays(getContext());
                if (isGranted) {
                    return;
                }
                // 魅族设备直接打开引导页
                if (isMeizuDevice()) {
                    Intent fakeIntent = new Intent(activity, PermissionEnableGuideActivity.class);
                    fakeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    fakeIntent.putExtra("permission_guide_params", "permission_overlay_window");
                    activity.startActivity(fakeIntent);
                } else {
                    PermissionManager.getInstance().openOverlaySettings(activity);
                    // The guide runnable is posted only when the background row is hidden.
                    if (backgroundLayout.getVisibility() == View.GONE) {
                        new Handler(Looper.getMainLooper()).postDelayed(new ActivityChecker.StartActivityRunnable(activity, PermissionEnableGuideActivity.class), 200L);
                    }
                    statusHandler.sendEmptyMessageDelayed(1002, 1000L);
                    // Registers an app-ops watcher on HomeActivity, which message 1002 unregisters
                    // once overlay is granted.
                    if (getOwnerActivity() instanceof HomeActivity) {
                        ((HomeActivity) getOwnerActivity()).registerAppOpsWatcher();
                    }
                }
                break;
            case R.id.protect_app_layout: {
                // Sends the skip-settings broadcast and records has_apply_protect_permission with
                // a synchronous commit. A failed write is only printed, so the auto-start intent
                // still starts.
                LockConfig.getInstance(activity).sendSkipSettingsBroadcast(activity);
                PermissionPrefs permissionPrefs = PermissionPrefs.getInstance();
                try {
                    SharedPreferences.Editor editor = permissionPrefs.getPreferences(activity).edit();
                    editor.putBoolean("has_apply_protect_permission", true);
                    editor.commit();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                PermissionManager.getInstance().startPermissionIntent(activity, PermissionManager.getInstance().autoStartItem, -1);
                // The checkbox is ticked as soon as the intent is sent, and areOptionalStepsDone
                // then counts the row as done.
                protectAppCheckbox.setChecked(true);
                break;
            }
            case R.id.auto_start_layout:
                // Launches the intent for PermissionManager's backgroundItem and marks the auto
                // permission as applied before ticking the box.
                PermissionManager.getInstance().startPermissionIntent(activity, PermissionManager.getInstance().backgroundItem, -1);
                PermissionManager.getInstance().markAutoPermissionApplied(activity);
                autoStartCheckbox.setChecked(true);
                break;
            case R.id.allow_background_layout:
                // MIUI: try the permission editor pages first, then the app details page
                if (PermissionManager.getInstance().isXiaomi()) {
                    // Each fallback runs only when the previous startActivity throws. If all three
                    // throw, the error is printed and the flow continues.
                    try {
                        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                        intent.putExtra("extra_pkgname", activity.getPackageName());
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        try {
                            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                            intent.putExtra("extra_pkgname", activity.getPackageName());
                            activity.startActivity(intent);
                        } catch (Exception e1) {
                            try {
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivity(intent);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
                // On every device, the allow guide is posted after 200 ms and background polling
                // with code 1003 starts after one second.
                new Handler(Looper.getMainLooper()).postDelayed(new ActivityChecker.StartActivityRunnable(activity, PermissionAllowGuideActivity.class), 200L);
                statusHandler.sendEmptyMessageDelayed(1003, 1000L);
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears the runnables posted by checkUsageState; statusHandler is cleared in dismiss
        // instead.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void show() {
        Activity activity = getOwnerActivity();
        // The weak reference is filled before the liveness check, so a later
        // resolveOwnerActivity() finds it.
        if (ownerActivityRef == null) {
            ownerActivityRef = new WeakReference<>(activity);
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        boolean showDiaLog = false;
        // The dialog displays only if at least one row for the current mode is visible, and the
        // show event is logged only in that case.
        if (isGuideMode) {
            if (accessUsageLayout.getVisibility() == View.VISIBLE ||
                    overlayLayout.getVisibility() == View.VISIBLE ||
                    backgroundLayout.getVisibility() == View.VISIBLE) {
                showDiaLog = true;
            }
        } else {
            if (protectAppLayout.getVisibility() == View.VISIBLE || autoStartLayout.getVisibility() == View.VISIBLE) {
                showDiaLog = true;
            }
        }
        if (!showDiaLog) {
            return;
        }
        super.show();
        AnalyticsSender.sendGaEvent(getContext(), isGuideMode ? "guide_permission_show" : "home_permission_show", "");
    }

    @Override
    public void dismiss() {
        // Removing all statusHandler messages stops every permission poll once the sheet closes.
        super.dismiss();
        if (statusHandler != null) {
            statusHandler.removeCallbacksAndMessages(null);
        }

        Activity activity = getOwnerActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // This event is logged on every dismissal with a live owner, whatever the permission state
        // is.
        AnalyticsSender.sendGaEvent(getContext(), isGuideMode ? "guide_permission_toast" : "home_permission_success", "");
    }
}
