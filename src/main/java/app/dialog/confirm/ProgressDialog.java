/*
 * Centred alert dialog that shows a progress layout with an optional message. The constructor only
 * stores the message and the cancelable setting. show() applies them after super.show(), because
 * the title view can only be found once AlertDialog has installed its content during the first
 * show, and it then resizes the window through ScreenHelper.
 */
package app.dialog.confirm;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.analytics.ScreenHelper;
import androidx.core.content.ContextCompat;

import selravex.applockfinger.fingerprintapplock.R;

public class ProgressDialog extends AlertDialog {

    /**
     * Both fields are read in show(), so changing them before show() takes effect.
     */
    public boolean cancelable;
    public String message;

    public ProgressDialog(Context context, String message, boolean cancelable) {
        super(context, 0);
        this.message = message;
        this.cancelable = cancelable;
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_common_progress, null);
        setView(rootView);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            Context context = getContext();
            window.setBackgroundDrawable(
                    ContextCompat.getDrawable(context, R.color.transparent));
        }
    }

    @Override
    public void show() {
        super.show();

        setCancelable(cancelable);
        // A null or empty message hides the title view instead of showing an empty line.
        if (TextUtils.isEmpty(message)) {
            findViewById(R.id.dialog_title).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.dialog_title)).setText(message);
        }
        ScreenHelper.getInstance().resizeDialog(getContext(), this, false);
    }
}
