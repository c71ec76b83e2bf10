/*
 * Base for bottom-sheet dialogs whose content comes from a layout chosen by each subclass. The
 * constructor inflates that layout and installs it, and onStart stretches the window over the full
 * screen with a transparent background. show() sets up the sheet to open fully expanded at the
 * content's natural height, not hideable, and pinned to the top centre. show() and dismiss() also
 * set and clear the shared dialogShowing flag in LockConfig.
 */
package app.dialog.confirm;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.analytics.LockConfig;
import androidx.core.content.ContextCompat;

import selravex.applockfinger.fingerprintapplock.R;

public abstract class BaseBottomSheetDialog extends BottomSheetDialog {
    public View contentView;

    public abstract int getLayoutResId();

    public BaseBottomSheetDialog(Context context, int style) {
        super(context, style);
        // getLayoutResId() runs while this constructor is still executing, so an override must not
        // rely on its own subclass fields, which are not yet assigned at that point.
        contentView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
        setContentView(contentView);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Context context = getContext();
            window.setBackgroundDrawable(
                    ContextCompat.getDrawable(context, R.color.transparent));
        }
    }

    @Override
    public void show() {
        View parent = (View) contentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Passing 0 for both specs means UNSPECIFIED, so the measured height is the content's
        // natural height, and that height becomes the peek height.
        contentView.measure(0, 0);
        behavior.setPeekHeight(contentView.getMeasuredHeight());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setHideable(false);

        CoordinatorLayout.LayoutParams params =
                (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(params);
        super.show();
        LockConfig.getInstance(getContext()).dialogShowing = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LockConfig.getInstance(getContext()).dialogShowing = false;
    }

    public interface DialogCallback {
        void onTopClick();

        void onBottomClick();

        void onCloseClick();

        void onTipClick();
    }
}
