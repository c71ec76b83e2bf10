/*
 * Common dialog asking the user to turn on uninstall protection for a named app, with turn-on and
 * cancel buttons whose actions are empty here. On display it logs a show event and records, both
 * in the in-memory LockConfig and in shared preferences, that the prompt has been shown.
 */
package app.dialog.security;

import android.app.Activity;
import android.content.Context;

import def.util.Analytics;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import app.analytics.ScreenHelper;

import app.ui.screens.BaseActivity;
import app.dialog.confirm.BaseCommonDialog;

import selravex.applockfinger.fingerprintapplock.R;

public class UninstallProtectDialog extends BaseCommonDialog {

    public String appName;

    public UninstallProtectDialog(Context context, String name) {
        super(context);
        appName = name;
        // The cast requires a BaseActivity context; any other Context throws ClassCastException
        // during construction.
        setOwnerActivity((BaseActivity) context);
    }

    @Override
    public void show() {
        Activity activity = getOwnerActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Analytics.sendGaEvent(getContext(), "set_unitstall_show", "");
        LockConfig lockConfig = LockConfig.getInstance(activity);
        // The flag is written only when it first changes from false to true, so later shows skip
        // the preference write.
        if (!lockConfig.showLockUninstallDialog) {
            lockConfig.showLockUninstallDialog = true;
            LockSharedPrefs.getInstance().putBoolean(activity, "show_lock_uninstall_protect_dialog", true);
        }
        super.show();
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_uninstall_protect;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.xlock_turn_on_x, context.getResources().getString(R.string.uninstall_protection));
    }

    @Override
    public String getTopButtonText(Context context) {
        return context.getResources().getString(R.string.turn_on);
    }

    @Override
    public void onTopAction(Context context) {
    }

    @Override
    public String getBottomButtonText(Context context) {
        return context.getResources().getString(R.string.cancel);
    }

    @Override
    public void onBottomAction(Context context) {
    }

    @Override
    public CharSequence getDescription(Context context) {
        // The app name fills the first format argument and the short product name the second;
        // formatBoldText is given false, whereas the admin prompt passes true.
        String desc = context.getResources().getString(R.string.xlock_enable_uninstall_protection_toast, appName, context.getResources().getString(R.string.app_name_short));
        return ScreenHelper.getInstance().formatBoldText(context, desc, false, R.color.white);
    }
}
