/*
 * Shows a quit bottom sheet that loads a card ad into its container and offers a quit text.
 * Tapping that text or releasing the back key marks the dialog confirmed, dismisses it and
 * finishes the activity held by the listener, which must be a QuitAdBridge for the cast to
 * succeed. The back key is consumed on both press and release, so it never cancels the sheet the
 * ordinary way.
 */
package app.dialog.security;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import applock.lockapps.fingerprint.password.locker.ads.CommonAdActivity;

import app.ads.banner.QuitCardAd;
import app.dialog.confirm.BaseBottomSheetDialog;

import java.util.Objects;

import selravex.applockfinger.fingerprintapplock.R;

public class QuitAdDialog extends BaseBottomSheetDialog implements View.OnClickListener, DialogInterface.OnKeyListener {

    public boolean confirmed;
    public QuitListener quitListener;
    public TextView quitText;
    public ViewGroup adContainer;

    public QuitAdDialog(Activity context, QuitListener quitListener) {
        super(context, R.style.BottomSheetDialog);

        this.quitListener = quitListener;

        quitText = findViewById(R.id.tv_quit);
        adContainer = findViewById(R.id.ly_card_ad);
        quitText.setOnClickListener(this);

        // The ad needs the container looked up above, so this call comes after the findViewById
        // lookups.
        QuitCardAd.getInstance().showAd(CommonAdActivity.ensureAdActivity(context), 1, adContainer);
        setOnKeyListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dismissed without quitting: the listener has nothing to do here
        if (!confirmed && quitListener != null) {
            Objects.requireNonNull(quitListener);
        }

        setOnDismissListener(null);
    }

    @Override
    public void onClick(View view) {
        confirmed = true;
        dismiss();
        if (quitListener != null) {
            ((QuitAdBridge) quitListener).owner.finish();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }

        // Acting only on ACTION_UP keeps one back press from running the quit twice, since its
        // down and up events both arrive here.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            confirmed = true;
            dialog.dismiss();
            if (quitListener != null) {
                ((QuitAdBridge) quitListener).owner.finish();
            }
        }
        // Returning true for every back event stops the default handling from cancelling the
        // dialog.
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_quit_ads;
    }

    public interface QuitListener {
    }

}
