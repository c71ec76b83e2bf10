/*
 * A prompt card points the user to setting up security questions, with a single bottom button. It
 * logs analytics events when it is shown, clicked or closed. It only displays when built from a
 * BaseActivity that is still running, because show() reads the owner set in the constructor.
 */
package app.dialog.security;

import android.app.Activity;
import android.content.Context;

import app.analytics.AnalyticsSender;
import app.dialog.confirm.BaseCommonDialog;
import app.ui.screens.BaseActivity;

import selravex.applockfinger.fingerprintapplock.R;

public class SecurityQuestionsCardDialog extends BaseCommonDialog {

    public SecurityQuestionsCardDialog(Context context) {
        super(context);
        // Only a BaseActivity context becomes the owner. Any other context leaves the owner null,
        // and show() then returns without displaying.
        if (context instanceof BaseActivity) {
            setOwnerActivity((BaseActivity) context);
        }
    }
    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.security_set_questions_title);
    }

    @Override
    public CharSequence getDescription(Context context) {
        return context.getResources().getString(R.string.security_questions_card_tip);
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_notification_security;
    }

    @Override
    public String getTopButtonText(Context context) {
        // Returns null for the top button text, and onTopAction does nothing.
        return null;
    }

    @Override
    public String getBottomButtonText(Context context) {
        return context.getResources().getString(R.string.go_to_set);
    }

    @Override
    public void onTopAction(Context context) {

    }

    @Override
    public void onBottomAction(Context context) {
        AnalyticsSender.sendGaEvent(getContext(), "set_qstcard_click", "");
    }

    @Override
    public void show() {
        Activity activity = getOwnerActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The show event is logged only after the owner check passes, just before the dialog is
        // displayed.
        AnalyticsSender.sendGaEvent(getContext(), "set_qstcard_show", "");
       super.show();
    }

    @Override
    public void onCloseClickAction() {
        AnalyticsSender.sendGaEvent(getContext(), "set_qstcard_close", "");
    }
}
