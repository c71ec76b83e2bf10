/*
 * Builds the confirm dialog shown over the lock window and reacts to its buttons. Confirm closes
 * the dialog through the owning LockAppWindow. It then turns off the third-party lock icon logo in
 * the in-memory LockConfig and in shared preferences, and hides the window's small logo, app name
 * and close icon. Cancel only closes the dialog. Both paths cast the listener to
 * ConfirmDialogCallback and use its owner field, so any other listener type throws
 * ClassCastException on click.
 */
package applock.lockapps.fingerprint.password.locker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import applock.lockapps.fingerprint.password.locker.R;
import applock.lockapps.fingerprint.password.locker.service.LockService;

import app.analytics.AppUtils;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import app.lock.support.DialogThemer;
import app.lock.support.PatternViewStyler;

public class ConfirmDialogView implements View.OnClickListener {
    public interface ConfirmListener {
    }

    public Context context;
    public ConfirmListener listener;
    public View rootView;
    /**
     * This is the card holding the title and buttons. It receives the landscape margins and the
     * themed background tint.
     */
    public View bottomLayout;

    public ConfirmDialogView(Context context, int orientation, boolean isLight, ConfirmListener confirmListener) {
        this.context = context;
        this.listener = confirmListener;

        this.rootView = LayoutInflater.from(context).inflate(R.layout.window_lock_confirm, null);

        bottomLayout = rootView.findViewById(R.id.bottom_layout);

        // Giving the outer layout a click listener makes it clickable, so taps there are consumed.
        // They land in onClick's default branch and do nothing, so the dialog stays open.
        rootView.findViewById(R.id.confirm_pop_layout).setOnClickListener(this);
        rootView.findViewById(R.id.confirm_button).setOnClickListener(this);
        rootView.findViewById(R.id.cancel_button).setOnClickListener(this);

        // 0 means landscape here
        if (orientation == 0) {
            RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            int shortWidth = Math.min(PatternViewStyler.getInstance2().screenWidth, PatternViewStyler.getInstance2().screenHeight);
            int longWidth = Math.max(PatternViewStyler.getInstance2().screenWidth, PatternViewStyler.getInstance2().screenHeight);
            // The card's width becomes the short screen side. On a 1080 x 2340 screen the margin
            // is (2340 - 1080) / 2 = 630 on each side, leaving 1080 between them.
            int marginHorizontal = (longWidth - shortWidth) / 2;
            //设置margin
            bottomLayoutParams.setMargins(marginHorizontal, 0, marginHorizontal, 0);
            bottomLayout.setLayoutParams(bottomLayoutParams);
        }

        // The card background is tinted white on the light theme and bg_card_view otherwise.
        AppUtils.tintDrawable(this.context, bottomLayout.getBackground(),
                isLight ? R.color.white : R.color.bg_card_view);

        DialogThemer.getInstance().applyTextColor((TextView) bottomLayout.findViewById(R.id.dialog_title), isLight);

        DialogThemer.getInstance().applyTextColor((TextView) bottomLayout.findViewById(R.id.cancel_button), isLight);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_button:
                if (this.listener != null) {
                    LockAppWindow avLockActivity = ((ConfirmDialogCallback) this.listener).owner;
                    // The dialog is removed first; the remaining steps then change the setting and
                    // the window's small header views.
                    avLockActivity.removeCloseDialog(true);
                    LockConfig lockConfig = LockConfig.getInstance(avLockActivity.context);
                    Context context = avLockActivity.context;
                    lockConfig.disableIconLogoThirdLock = true;
                    // The flag is written both to the current LockConfig instance and to the
                    // "disable_icon_logo_third_lock" preference, so the change is applied now and
                    // also persisted.
                    LockSharedPrefs.getInstance().putBoolean(context, "disable_icon_logo_third_lock", true);
                    avLockActivity.animatorDisabled = true;
                    avLockActivity.smallLogoIcon.setVisibility(View.GONE);
                    avLockActivity.smallAppName.setVisibility(View.GONE);
                    avLockActivity.smallCloseIcon.setVisibility(View.GONE);
                    // This clears the static LockService.iconLogoVisible flag. The check means the
                    // write happens only when the flag is currently true.
                    if (LockService.iconLogoVisible) {
                        LockService.iconLogoVisible = false;
                    }
                }
                // Without a listener, Confirm does nothing: the dialog stays open and no setting
                // changes.
                return;
            case R.id.cancel_button:
                if (this.listener != null) {
                    ((ConfirmDialogCallback) this.listener).owner.removeCloseDialog(true);
                    return;
                }
                return;
            default:
        }
    }
}
