/*
 * Supplies the content for a quit confirmation built on the common dialog base: a title, a
 * description, and start and end button labels (cancel and yes). Returning false from showClose
 * hides the close control. Neither onTopAction nor onBottomAction does anything here.
 */
package app.dialog.security;

import android.content.Context;

import app.dialog.confirm.BaseCommonDialog;

import selravex.applockfinger.fingerprintapplock.R;

public class QuitConfirmDialog extends BaseCommonDialog {
    public QuitConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public void onTopAction(Context context) {

    }

    @Override
    public boolean showClose() {
        return false;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.quit_ask);
    }

    @Override
    public CharSequence getDescription(Context context) {
        return context.getResources().getString(R.string.removing_quit_content);
    }

    @Override
    public String getStartButtonText(Context context) {
        return context.getResources().getString(R.string.action_cancel);
    }

    @Override
    public String getEndButtonText(Context context) {
        return context.getResources().getString(R.string.btn_yes);
    }

    @Override
    public void onBottomAction(Context context) {

    }
}
