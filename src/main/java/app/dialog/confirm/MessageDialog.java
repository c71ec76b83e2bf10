/*
 * Centred alert dialog with a title, a tip and up to two buttons, built entirely in the
 * constructor. The caller picks a vertical or a horizontal button layout; the other layout is
 * hidden, and the cancel and confirm views are taken from the chosen one. Each button with text
 * dismisses the dialog and then calls the optional ResultListener, which also hears every
 * dismissal. show() tints the confirm button, resizes the window through ScreenHelper and sets
 * LockConfig's shared dialogShowing flag, which dismiss() clears.
 */
package app.dialog.confirm;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.analytics.AppUtils;
import app.analytics.LockConfig;
import app.analytics.ScreenHelper;
import androidx.core.content.ContextCompat;

import selravex.applockfinger.fingerprintapplock.R;

public class MessageDialog extends AlertDialog {
    /**
     * A value of 0 means no tint. It must be set before show(), which is the only place it is
     * read.
     */
    public int tintColor;

    public MessageDialog(Context context, String title, String tip, String cancelText, String confirmText) {
        // Passing -1 for both backgrounds keeps the layout's own button backgrounds, and false
        // picks the horizontal layout.
        this(context, title, tip, cancelText, -1, confirmText, -1, false);
    }

    public interface ResultListener {
        void onDismiss();

        void onCancelClick();

        void onConfirmClick();
    }

    public TextView cancelButton;
    public TextView confirmButton;
    public ResultListener listener;

    public MessageDialog(Context context, String title, String tip,
                         String cancelText, int cancelBackground, String confirmText, int confirmBackground, boolean vertical) {
        // Theme 0 lets AlertDialog resolve its theme from the context.
        super(context, 0);

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_common_center, null);
        setView(rootView);

        ((TextView) rootView.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) rootView.findViewById(R.id.dialog_tip)).setText(tip);

        if (vertical) {
            rootView.findViewById(R.id.action_layout_vertical).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.action_layout_horizontal).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.action_layout_vertical).setVisibility(View.GONE);
            rootView.findViewById(R.id.action_layout_horizontal).setVisibility(View.VISIBLE);
        }

        if (vertical) {
            cancelButton = (TextView) rootView.findViewById(R.id.action_cancel_vertical);
        } else {
            cancelButton = (TextView) rootView.findViewById(R.id.action_cancel);
        }
        // Empty or null text hides the button and attaches no click handler, so that button can
        // never call the listener.
        if (TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
            // -1 keeps the default background; any other value is used as a drawable resource id.
            if (cancelBackground != -1) {
                cancelButton.setBackgroundResource(cancelBackground);
            }
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog.this.dismiss();
                    if (listener != null) {
                        listener.onCancelClick();
                    }
                }
            });
        }

        if (vertical) {
            confirmButton = (TextView) rootView.findViewById(R.id.action_confirm_vertical);
        } else {
            confirmButton = (TextView) rootView.findViewById(R.id.action_confirm);
        }
        if (TextUtils.isEmpty(confirmText)) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(confirmText);
            if (confirmBackground != -1) {
                confirmButton.setBackgroundResource(confirmBackground);
            }
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog.this.dismiss();
                    if (listener != null) {
                        listener.onConfirmClick();
                    }
                }
            });
        }

        // The divider only sits between two buttons, so it is hidden when either one is absent.
        // For example, a dialog built with an empty cancelText shows the confirm button alone,
        // with no divider.
        if (cancelButton.getVisibility() == View.GONE || confirmButton.getVisibility() == View.GONE) {
            if (vertical) {
                rootView.findViewById(R.id.split_view_vertical).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.split_view).setVisibility(View.GONE);
            }
        }

        // Every button click and every cancel also ends here, because the click handlers call
        // dismiss() and a cancel dismisses the dialog.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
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
        // Runs after super.show(). The confirm button's current background drawable is tinted even
        // when that button is hidden.
        if (tintColor != 0) {
            AppUtils.tintDrawable(getContext(), confirmButton.getBackground(), tintColor);
        }
        // super.show() has already run onStart, so ScreenHelper's sizing is applied after the
        // MATCH_PARENT/WRAP_CONTENT layout set there.
        ScreenHelper.getInstance().resizeDialog(getContext(), this, false);
        LockConfig.getInstance(getContext()).dialogShowing = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The flag is shared with the bottom-sheet dialogs, so it reflects whichever dialog was
        // shown or dismissed last, not a count of open dialogs.
        LockConfig.getInstance(getContext()).dialogShowing = false;
    }

}
