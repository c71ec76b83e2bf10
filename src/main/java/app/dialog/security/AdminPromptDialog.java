/*
 * Fills a shared common dialog according to type, and each getter switches on that same value.
 * Type 0 is a device-administrator prompt: uninstall icon, bold-formatted description, a
 * go-to-settings button, no cancelling, and analytics events on show and on the bottom button.
 * Every other type shows an informational size notice with a got-it button. There is no top button
 * text for any type, and onTopAction does nothing.
 */
package app.dialog.security;

import android.app.Activity;
import android.content.Context;

import def.util.Analytics;
import app.analytics.ScreenHelper;

import app.ui.screens.BaseActivity;
import app.dialog.confirm.BaseCommonDialog;

import selravex.applockfinger.fingerprintapplock.R;

public class AdminPromptDialog extends BaseCommonDialog {
    public final int type;

    public AdminPromptDialog(Context context, int _type) {
        super(context);
        type = _type;
        // Type 1, and any context that is not a BaseActivity, gets no owner activity; for type 0
        // that leaves getOwnerActivity null, so show returns without displaying.
        if (type != 1 && context instanceof BaseActivity) {
            setOwnerActivity((BaseActivity) context);
        }
    }

    @Override
    public void show() {
        if (type == 0) {
            Activity activity = getOwnerActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
        }
        // The show event is sent only for type 0, after the owner check has passed.
        if (type == 0) {
            Analytics.sendGaEvent(getContext(), "set_unitstall_show", "");
        }
        super.show();
    }

    @Override
    public int getIconRes() {
        switch (type) {
            case 0:
                return R.drawable.ic_notification_uninstall;
            default:
                return R.drawable.junk_why_icon;
        }
    }

    @Override
    public boolean isCancelable() {
        switch (type) {
            case 0:
                return false;
            default:
                if ((Object) this instanceof UninstallProtectDialog) {
                    return false;
                }
                return true;
        }
    }

    @Override
    public String getTitle(Context context) {
        switch (type) {
            case 0:
                return context.getResources().getString(R.string.pg_permission_dialog_title);
            default:
                return context.getResources().getString(R.string.no_accurate_size);
        }
    }

    @Override
    public String getTopButtonText(Context context) {
        return null;
    }

    @Override
    public CharSequence getDescription(Context context) {
        String desc;
        switch (type) {
            case 0: {
                desc = context.getResources().getString(R.string.activate_device_administrator_1, context.getResources().getString(R.string.app_name_short));
                // The app's short name is substituted into the admin text, and formatBoldText
                // receives true here, while the uninstall dialog passes false.
                return ScreenHelper.getInstance().formatBoldText(context, desc, true, R.color.white);
            }
            default:
                return context.getResources().getString(R.string.no_accurate_size_content_1);
        }
    }

    @Override
    public void onTopAction(Context context) {
        switch (type) {
            default:
                break;
        }
    }

    @Override
    public String getBottomButtonText(Context context) {
        switch (type) {
            case 0:
                return context.getResources().getString(R.string.go_to_set);
            // Type 1 and any unknown type share the got-it label.
            case 1:
            default:
                return context.getResources().getString(R.string.got_it);
        }
    }

    @Override
    public void onBottomAction(Context context) {
        switch (type) {
            case 0: {
                Activity activity = getOwnerActivity();
                // The click event is logged only while the owner activity exists and is not
                // finishing; nothing else happens on this button.
                if (activity != null && !activity.isFinishing()) {
                    Analytics.sendGaEvent(getContext(), "set_unitstall_ok", "");
                }
                break;

            }
            default:
                break;
        }
    }
}
