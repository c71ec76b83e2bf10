/*
 * Supplies the content and tap handling for an all-files storage permission prompt built on the
 * shared common dialog base. The base calls these overrides to get the icon, title, formatted
 * description, button labels and the tip shown below, and calls back when the buttons, close
 * control or tip are tapped. The grant button, the close control and the tip each report a
 * tracking event under the same category. The "1" value marks the grant and close taps as coming
 * from this dialog.
 */
package app.dialog.security;

import android.content.Context;

import app.dialog.confirm.BaseCommonDialog;
import app.analytics.ScreenHelper;
import app.lock.support.DialogThemer;

import selravex.applockfinger.fingerprintapplock.R;

public class AllFilesPermissionDialog extends BaseCommonDialog {

    public AllFilesPermissionDialog(Context context) {
        super(context);
    }

    @Override
    public void onTopAction(Context context) {

    }

    @Override
    public void onBottomAction(Context context) {
        // The trailing "1" marks this as the prompt's own grant tap. WhyNeedFileManagerDialog logs
        // the same event with "2".
        DialogThemer.logEvent("clean_storage_pms", "clean_allfiles_enable", "1");
    }

    @Override
    public void onBelowTipClick() {
        // Dismisses first, then logs the explanation event with sendEvent and no value argument,
        // unlike the grant and close taps.
        dismiss();
        DialogThemer.sendEvent("clean_storage_pms", "clean_allfiles_explain");
    }

    @Override
    public void onCloseClickAction() {
        DialogThemer.logEvent("clean_storage_pms", "clean_allfiles_close", "1");
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_vault_fileaccess;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.pg_permission_dialog_title);
    }

    @Override
    public CharSequence getDescription(Context context) {
        // The app's short name fills the placeholder in the description string. The result then
        // goes through formatBoldText with white color, so the value returned is styled text, not
        // the plain string.
        String description = context.getResources().getString(
                R.string.xlock_pg_permission_dialog_des_gpt,
                context.getResources().getString(R.string.app_name_short));
        return ScreenHelper.getInstance().formatBoldText(context, description, true, R.color.white);
    }

    @Override
    public String getTopButtonText(Context context) {
        // No top label is supplied, and onTopAction above does nothing.
        return null;
    }

    @Override
    public String getBottomButtonText(Context context) {
        return context.getResources().getString(R.string.grant);
    }

    @Override
    public String getBelowTip(Context context) {
        return context.getResources().getString(R.string.why_see_this);
    }

    @Override
    public void show() {
        super.show();
    }
}
