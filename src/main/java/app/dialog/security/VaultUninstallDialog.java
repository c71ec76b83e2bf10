/*
 * A common dialog changes its title, text, icon and bottom button with mode. Mode 0 offers to
 * reset the app with a delete button. Any other value asks the user to turn on uninstall
 * protection so vault files are not lost. Only mode 1 logs the show and close events and turns off
 * cancelling, while the bottom action is logged for every non-zero mode. The top button text is
 * null in every mode.
 */
package app.dialog.security;

import android.content.Context;

import app.analytics.AnalyticsSender;
import app.dialog.confirm.BaseCommonDialog;

import selravex.applockfinger.fingerprintapplock.R;

public class VaultUninstallDialog extends BaseCommonDialog {

    /**
     * Selects the variant: 0 is the reset dialog and every other value is the file-loss warning,
     * while show, close and cancel treat only 1 specially. For example, mode 2 gets the warning
     * text and the bottom-button event, but no show event. It also stays cancelable unless the
     * object is an UninstallProtectDialog.
     */
    public final int mode;

    public VaultUninstallDialog(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public String getTitle(Context context) {
        switch (mode) {
            case 0:
                return context.getResources().getString(R.string.reset_app);
            default:
                return context.getResources().getString(R.string.prevent_file_lost);
        }
    }

    @Override
    public CharSequence getDescription(Context context) {
        switch (mode) {
            case 0:
                return getTipText(context);
            default:
                return getTipText(context);
        }
    }

    public String getTipText(Context context) {
        switch (mode) {
            case 0:
                return context.getResources().getString(R.string.reset_app_tip);
            default:
                // The warning text has the short app name and the uninstall protection label
                // formatted into it.
                return context.getResources().getString(R.string.prevent_file_lost_des, context.getResources().getString(R.string.app_name_short), context.getResources().getString(R.string.uninstall_protection));
        }
    }

    @Override
    public int getIconRes() {
        switch (mode) {
            case 0:
                return R.drawable.ic_clear_delete;
            default:
                return R.drawable.ic_vault_fileaccess;
        }
    }

    @Override
    public String getTopButtonText(Context context) {
        return null;
    }

    @Override
    public String getBottomButtonText(Context context) {
        switch (mode) {
            case 0:
                return context.getResources().getString(R.string.delete);
            default:
                return context.getResources().getString(R.string.turn_on);
        }
    }

    @Override
    public void onTopAction(Context context) {
    }

    @Override
    public void onBottomAction(Context context) {
        switch (mode) {
            case 0:
                break;
            default:
                AnalyticsSender.sendGaEvent(getContext(), "vault_uninstall_back_ok", "");
                break;
        }
    }

    @Override
    public void show() {
        switch (mode) {
            case 1:
                super.show();
                AnalyticsSender.sendGaEvent(getContext(), "vault_uninstall_back_show", "");
                break;
            default:
                super.show();
                break;
        }
    }

    @Override
    public void onCloseClickAction() {
        switch (mode) {
            case 1:
                AnalyticsSender.sendGaEvent(getContext(), "vault_uninstall_back_close", "");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isCancelable() {
        switch (mode) {
            case 1:
                return false;
            default:
                // Outside mode 1, the dialog can be cancelled unless this object is an
                // UninstallProtectDialog.
                return !((Object) this instanceof UninstallProtectDialog);
        }
    }
}
