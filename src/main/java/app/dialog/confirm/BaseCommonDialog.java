/*
 * Template for bottom-sheet dialogs that share one layout. Subclasses supply the title,
 * description, icon, button texts and tip through overridable getters, and show() fills the views
 * from them just before the sheet appears. A null or empty text, or -1 as the icon, hides the
 * matching view, and the button rows and divider are hidden to match. Click handlers run the
 * subclass hook first and then the optional DialogCallback. Some defaults (close button,
 * cancelability, dismiss on action, underlined tip) depend on whether this is an
 * UninstallProtectDialog or an AllFilesPermissionDialog.
 */
package app.dialog.confirm;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.security.AllFilesPermissionDialog;
import app.dialog.security.UninstallProtectDialog;

import selravex.applockfinger.fingerprintapplock.R;

public abstract class BaseCommonDialog extends BaseBottomSheetDialog {

    /**
     * Assigned only in show(), so it is null until the dialog has been shown once.
     */
    public TextView belowTipView;


    public DialogCallback listener;

    public abstract void onTopAction(Context context);

    public abstract void onBottomAction(Context context);

    public abstract CharSequence getDescription(Context context);

    public abstract String getTitle(Context context);

    public int getIconRes() {
        return -1;
    }

    public String getTopButtonText(Context context) {
        return null;
    }

    public String getBottomButtonText(Context context) {
        return null;
    }

    public String getEndButtonText(Context context) {
        return null;
    }

    public String getStartButtonText(Context context) {
        return null;
    }

    /**
     * UninstallProtectDialog gets no close button, and by isCancelable() it also cannot be
     * cancelled by a back press or an outside touch.
     */
    public boolean showClose() {
        if (this instanceof UninstallProtectDialog) {
            return false;
        }
        return true;
    }

    public boolean isCancelable() {
        if (this instanceof UninstallProtectDialog) {
            return false;
        }
        return true;
    }

    /**
     * Returning false keeps the sheet open after the bottom or end button is pressed, while its
     * action and listener still run.
     */
    public boolean shouldDismissOnAction() {
        if (this instanceof AllFilesPermissionDialog) {
            return false;
        }
        return true;
    }

    public String getBelowTip(Context context) {
        return null;
    }

    public void onBelowTipClick(){}

    public boolean isUnderlineTip() {
        if (this instanceof AllFilesPermissionDialog) {
            return true;
        }
        return false;
    }

    public void onCloseClickAction(){}

    public BaseCommonDialog(Context context) {
        super(context, R.style.BottomSheetDialog);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_common_bottom;
    }

    /**
     * Used for both the top and the start button, so either one dismisses, runs onTopAction and
     * then reports onTopClick. Empty or null text hides the button and attaches no handler.
     */
    public final void bindPrimaryButton(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    onTopAction(getContext());
                    if (listener != null) {
                        listener.onTopClick();
                    }
                }
            });
        }
    }

    /**
     * Counterpart for the bottom and end buttons: dismissal depends on shouldDismissOnAction(),
     * and then onBottomAction and onBottomClick always run.
     */
    public final void bindSecondaryButton(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shouldDismissOnAction()) {
                        dismiss();
                    }
                    onBottomAction(getContext());
                    if (listener != null) {
                        listener.onBottomClick();
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        ((TextView) findViewById(R.id.dialog_title)).setText(getTitle(getContext()));
        final ImageView icon = (ImageView) findViewById(R.id.dialog_icon);
        // getIconRes() is called twice, so an override must return the same value each time. A
        // value of -1 also shows a spacer in place of the icon.
        if (getIconRes() == -1) {
            icon.setVisibility(View.GONE);
            findViewById(R.id.icon_gone_margin).setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(getIconRes());
        }

        TextView desc = (TextView) findViewById(R.id.dialog_desc);
        // getDescription() is likewise evaluated twice and must give the same result on both
        // calls.
        if (TextUtils.isEmpty(getDescription(getContext()))) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setText(getDescription(getContext()));
        }

        TextView secondDesc = (TextView) findViewById(R.id.dialog_second_desc);
        // No dialog supplies a second description
        String secondDescText = null;
        if (TextUtils.isEmpty(secondDescText)) {
            secondDesc.setVisibility(View.GONE);
        } else {
            secondDesc.setText(secondDescText);
        }
        TextView topButton = (TextView) findViewById(R.id.dialog_button_top);
        bindPrimaryButton(topButton, getTopButtonText(getContext()));
        TextView bottomButton = (TextView) findViewById(R.id.dialog_button_bottom);
        bindSecondaryButton(bottomButton, getBottomButtonText(getContext()));

        TextView startButton = (TextView) findViewById(R.id.action_start_button);
        bindPrimaryButton(startButton, getStartButtonText(getContext()));

        TextView endButton = (TextView) findViewById(R.id.action_end_button);
        bindSecondaryButton(endButton, getEndButtonText(getContext()));

        // Hides the whole vertical row when neither button has text, or only the divider between
        // them when one does. With the defaults, a subclass that gives only bottom text takes the
        // second branch.
        if (topButton.getVisibility() == View.GONE && bottomButton.getVisibility() == View.GONE) {
            findViewById(R.id.action_layout_vertical).setVisibility(View.GONE);
        } else if (topButton.getVisibility() == View.GONE || bottomButton.getVisibility() == View.GONE) {
            findViewById(R.id.dialog_button_split).setVisibility(View.GONE);
        }

        View close = findViewById(R.id.dialog_close);
        if (!showClose()) {
            close.setVisibility(View.GONE);
        }
        // Close runs dismiss(), then onCloseClickAction, then onCloseClick, and the handler is
        // attached whether or not the button was hidden above.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCloseClickAction();
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });

        belowTipView = (TextView) findViewById(R.id.dialog_below_tip);
        String belowTip = getBelowTip(getContext());
        if (TextUtils.isEmpty(belowTip)) {
            belowTipView.setVisibility(View.GONE);
        } else {
            belowTipView.setText(belowTip);
            if (isUnderlineTip()) {
                // setFlags replaces the paint's whole flag set with underline plus anti-aliasing,
                // so any other flags already on it are dropped.
                belowTipView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            belowTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBelowTipClick();
                    if (listener != null) {
                        listener.onTipClick();
                    }
                }
            });
        }

        // A cancel by back press or outside touch is reported as onTopClick, not onCloseClick, and
        // neither onTopAction nor onCloseClickAction runs for it.
        setCancelable(isCancelable());
        if (isCancelable()) {
            setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onTopClick();
                    }
                }
            });
        }

        // The horizontal row is only ever switched on here, never off, so when there is neither
        // start nor end text its visibility is whatever the layout gives.
        if (startButton.getVisibility() == View.VISIBLE || endButton.getVisibility() == View.VISIBLE) {
            findViewById(R.id.action_layout_horizontal).setVisibility(View.VISIBLE);
        }

        // Runs last so every view is filled before the base class measures the content for the
        // peek height.
        super.show();
    }
}
