/*
 * Concrete common dialog whose content is chosen by an int type. Type 0 is a thank-you for
 * feedback with a single OK button and no analytics. Every other value is a file-access prompt
 * with a Grant button that logs its click. Only type 1 adds an underlined tip below, stays open
 * after Grant, and logs showing, close and tip clicks, so a value such as 2 gets the prompt
 * without those extras.
 */
package app.dialog.confirm;

import android.content.Context;

import app.analytics.AnalyticsSender;

import selravex.applockfinger.fingerprintapplock.R;

public class TypedCommonDialog extends BaseCommonDialog {
    /**
     * Final, so the content and behaviour chosen at construction cannot change between shows.
     */
    public final int type;

    public TypedCommonDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    /**
     * Never reached from the top or start button, since neither has text in this class. A cancel
     * still reports onTopClick to the listener without calling this method.
     */
    @Override
    public void onTopAction(Context context) {
    }

    @Override
    public void onBottomAction(Context context) {
        switch (type) {
            case 0:
                break;
            default:
                AnalyticsSender.sendGaEvent(getContext(), "manage_grant_click", "");
                break;
        }
    }

    @Override
    public CharSequence getDescription(Context context) {
        switch (type) {
            case 0:
                return context.getResources().getString(R.string.feedback_success_reply);
            default:
                return context.getResources().getString(R.string.permission_lock_photos_videos, context.getResources().getString(R.string.app_name_short));
        }
    }

    @Override
    public String getTitle(Context context) {
        switch (type) {
            case 0:
                return context.getResources().getString(R.string.thx_feedback_title);
            default:
                return context.getResources().getString(R.string.pg_permission_dialog_title);
        }
    }

    @Override
    public int getIconRes() {
        switch (type) {
            case 0:
                return R.drawable.ic_well_done;
            default:
                return R.drawable.ic_vault_fileaccess;
        }
    }

    @Override
    public String getTopButtonText(Context context) {
        return null;
    }

    /**
     * This is the only button. With no top text, the base hides just the divider and leaves this
     * one in the vertical row.
     */
    @Override
    public String getBottomButtonText(Context context) {
        switch (type) {
            case 0:
                return context.getResources().getString(R.string.action_ok);
            default:
                return context.getResources().getString(R.string.grant);
        }
    }

    @Override
    public void show() {
        switch (type) {
            case 1:
                super.show();
                AnalyticsSender.sendGaEvent(getContext(), "manage_show", "");
                break;
            default:
                super.show();
                break;
        }
    }

    /**
     * Type 1 keeps the sheet open after Grant. Other types fall back to the base rule, which keeps
     * it open only for AllFilesPermissionDialog.
     */
    @Override
    public boolean shouldDismissOnAction() {
        switch (type) {
            case 1:
                return false;
            default:
                return super.shouldDismissOnAction();
        }
    }

    @Override
    public void onCloseClickAction() {
        switch (type) {
            case 1:
                AnalyticsSender.sendGaEvent(getContext(), "manage_close_click", "");
                break;
            default:
                super.onCloseClickAction();
                break;
        }
    }

    @Override
    public void onBelowTipClick() {
        switch (type) {
            case 1:
                dismiss();
                AnalyticsSender.sendGaEvent(getContext(), "manage_why_click", "");
                break;
            default:
                super.onBelowTipClick();
                break;
        }
    }

    @Override
    public String getBelowTip(Context context) {
        switch (type) {
            case 1:
                return context.getResources().getString(R.string.why_see_this);
            default:
                return super.getBelowTip(context);
        }
    }

    @Override
    public boolean isUnderlineTip() {
        switch (type) {
            case 1:
                return true;
            default:
                return super.isUnderlineTip();
        }
    }
}
