/*
 * Shows a thank-you dialog with an icon, a two-line title and an OK button whose handler here is
 * empty, and logs a "thanks_5stars_show" event when it is shown.
 */
package app.dialog.security;

import android.content.Context;

import app.analytics.AnalyticsSender;
import app.dialog.confirm.BaseCommonDialog;

import selravex.applockfinger.fingerprintapplock.R;

public class RateUsDialog extends BaseCommonDialog {

    public RateUsDialog(Context context) {
        super(context);
    }

    @Override
    public String getTitle(Context context) {
        // The first line fills the app's short name into the thanks string and the second adds the
        // liking message; a newline joins them.
        return String.format("%s\n%s", context.getResources().getString(R.string.thanks_for_loving_x, context.getString(R.string.app_name_short)), context.getResources().getString(R.string.rating_we_like_you));
    }

    @Override
    public CharSequence getDescription(Context context) {
        return null;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_thanks_rate_us;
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
    public void onTopAction(Context context) {

    }

    @Override
    public void onBottomAction(Context context) {

    }

    @Override
    public void show() {
        super.show();
        // Logged after super.show(), so the event follows the call that displays the dialog.
        AnalyticsSender.sendGaEvent(getContext(), "thanks_5stars_show", "");
    }
}
