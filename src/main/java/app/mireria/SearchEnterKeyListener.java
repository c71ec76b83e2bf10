/*
 * Consumes enter only when the key is released and hides the keyboard through AppUtils. Enter's
 * key-down and all other keys return false, so the field still handles them as usual.
 */
package app.mireria;

import android.view.KeyEvent;
import android.view.View;

import applock.lockapps.fingerprint.password.locker.activity.MultiLockAppActivity;

import app.analytics.AppUtils;

/** The enter key in the first-run search field closes the keyboard; the list already follows the text. */
public class SearchEnterKeyListener implements View.OnKeyListener {
    public final MultiLockAppActivity activity;

    public SearchEnterKeyListener(MultiLockAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            AppUtils.hideKeyboard(activity, activity.searchView);
            return true;
        }
        return false;
    }
}
