/*
 * Shows a notice dialog built from the base dialog's getters (title, description, icon, OK text
 * and an underlined tip below it), and reports show, OK and tip taps as analytics events. Each
 * event name starts with "home" when the dialog was built from HomeActivity and with "set"
 * otherwise, so fromHome, fixed in the constructor, shapes every event. Tapping the tip opens the
 * feedback screen from the owner activity, which the constructor records only for Activity
 * contexts; show() refuses to display without a live owner.
 */
package app.dialog.security;

import android.app.Activity;
import android.content.Context;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;

import com.zennolix.common.activity.FeedbackActivity;

import app.analytics.AnalyticsSender;
import app.dialog.confirm.BaseCommonDialog;

import selravex.applockfinger.fingerprintapplock.R;

public class FeedbackPromptDialog extends BaseCommonDialog {

    /**
     * True only when the constructing context is a HomeActivity; it picks the event prefix, e.g.
     * "home_nsptf_show" versus "set_nsptf_show".
     */
    public boolean fromHome;

    public FeedbackPromptDialog(Context context) {
        super(context);
        if (context instanceof HomeActivity) {
            this.fromHome = true;
        }
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.not_support_fingerprint);
    }

    @Override
    public CharSequence getDescription(Context context) {
        return context.getResources().getString(R.string.fingerprint_lock_tip_des);
    }

    @Override
    public String getTopButtonText(Context context) {
        return null;
    }

    @Override
    public String getBottomButtonText(Context context) {
        return context.getResources().getString(R.string.action_ok);
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_fingerprint_disable;
    }

    @Override
    public boolean isUnderlineTip() {
        return true;
    }

    @Override
    public String getBelowTip(Context context) {
        return context.getResources().getString(R.string.feedback);
    }

    @Override
    public boolean showClose() {
        return false;
    }

    @Override
    public void onTopAction(Context context) {

    }

    @Override
    public void onBottomAction(Context context) {
        AnalyticsSender.sendGaEvent(getContext(), String.format("%s_nsptf_ok", fromHome ? "home" : "set"), "");
    }

    @Override
    public void onBelowTipClick() {
        // Dismisses before launching, and the launch uses the owner activity, so it relies on the
        // constructor having been given an Activity.
        dismiss();
        AnalyticsSender.sendGaEvent(getContext(), String.format("%s_nsptf_fdback", fromHome ? "home" : "set"), "");
        FeedbackActivity.start(getOwnerActivity(), 6);
    }

    @Override
    public void show() {
        Activity ownerActivity = getOwnerActivity();
        // A non-Activity context leaves the owner null, so such a dialog never appears and sends
        // no show event.
        if (ownerActivity == null || ownerActivity.isFinishing()) {
            return;
        }
        AnalyticsSender.sendGaEvent(getContext(), String.format("%s_nsptf_show", fromHome ? "home" : "set"), "");
        super.show();
    }

}
