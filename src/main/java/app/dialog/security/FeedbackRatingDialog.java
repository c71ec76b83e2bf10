/*
 * Asks the user whether they like the app and acts on the answer. The top button opens
 * RateUsHelper's rating dialog and the bottom button opens FeedbackActivity, and each choice is
 * logged as an analytics event. The static RateUsHelper.rateUsHandled flag is set true in show()
 * and set back to false on dismiss() and on either button. Other code reading that flag can
 * therefore tell whether this prompt is up.
 */
package app.dialog.security;

import android.app.Activity;
import android.content.Context;

import com.zennolix.common.activity.FeedbackActivity;

import app.analytics.AnalyticsSender;
import app.dialog.confirm.BaseCommonDialog;
import app.lock.support.RateUsHelper;

import selravex.applockfinger.fingerprintapplock.R;

public class FeedbackRatingDialog extends BaseCommonDialog {

    public Activity activity;
    
    public FeedbackRatingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }


    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.ask_like_app, context.getString(R.string.app_name_short));
    }


    @Override
    public CharSequence getDescription(Context context) {
        return null;
    }

    @Override
    public int getIconRes() {
        return R.mipmap.ic_satisfied;
    }

    @Override
    public String getTopButtonText(Context context) {
        return context.getString(R.string.good);
    }

    @Override
    public String getBottomButtonText(Context context) {
        return context.getString(R.string.not_good);
    }

    @Override
    public void onTopAction(Context context) {
        RateUsHelper.rateUsHandled = false;
        // Nothing is launched or logged when the activity is null or already finishing, though the
        // flag is still cleared first.
        if (activity != null && !activity.isFinishing()) {
            RateUsHelper.showRateDialog(activity);
            AnalyticsSender.sendGaEvent(context, "ask_click", "good");
        }
    }

    @Override
    public void onBottomAction(Context context) {
        RateUsHelper.rateUsHandled = false;
        if (activity != null && !activity.isFinishing()) {
            FeedbackActivity.start(activity, 5);
            AnalyticsSender.sendGaEvent(context, "ask_click", "not_really");
        }
    }
    @Override
    public void dismiss() {
        RateUsHelper.rateUsHandled = false;
        super.dismiss();
    }

    @Override
    public void show() {
        RateUsHelper.rateUsHandled = true;
        super.show();
    }

    /**
     * Both cancelling and the close control are turned off, so the prompt ends through its buttons
     * or a dismiss() call.
     */
    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public boolean showClose() {
        return false;
    }
}
