/*
 * Bottom-sheet explanation of why the app needs all-files access. The constructor puts the app's
 * short name in the title and splits a long description on blank lines into five parts for five
 * text views: two styled bold, two plain and the last turned into a link. The top button logs an
 * enable event and forwards to the callback without dismissing. Close logs, dismisses and notifies
 * the callback. Its events carry "2", which tells them apart from the same events that
 * AllFilesPermissionDialog logs with "1".
 */
package app.dialog.security;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.dialog.confirm.BaseBottomSheetDialog;
import app.analytics.ScreenHelper;
import app.lock.support.DialogThemer;

import selravex.applockfinger.fingerprintapplock.R;

public class WhyNeedFileManagerDialog extends BaseBottomSheetDialog implements View.OnClickListener {
    /**
     * A callback set after construction. It may stay null, in which case taps only log and, for
     * close, dismiss.
     */
    public BaseBottomSheetDialog.DialogCallback listener;

    public WhyNeedFileManagerDialog(Context context) {
        super(context, R.style.BottomSheetDialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(context.getResources().getString(R.string.why_does_x_need_permission_title, context.getString(R.string.app_name_short)));
        String text = context.getResources().getString(R.string.why_does_x_need_permission_des_1,
                context.getResources().getString(R.string.app_name_short),
                context.getResources().getString(R.string.all_files_access_permission));
        // Splits only when the text contains a blank-line separator. The views are filled only for
        // exactly five parts, that is four separators; otherwise, or on any exception, they keep
        // the layout's own content.
        if (!TextUtils.isEmpty(text) && text.contains("\n\n")) {
            try {
                String[] split = text.split("\n\n");
                if (split != null && split.length == 5) {
                    ((TextView) findViewById(R.id.manager_dec_start)).setText(split[0]);
                    ScreenHelper.getInstance().setBoldText((TextView) findViewById(R.id.manager_dec_message), split[1]);
                    ScreenHelper.getInstance().setBoldText((TextView) findViewById(R.id.manager_dec_explain1), split[2]);
                    ((TextView) findViewById(R.id.manager_dec_explain2)).setText(split[3]);
                    // The fifth part becomes link text that points to a fixed help page.
                    ScreenHelper.getInstance().setLinkText((TextView) findViewById(R.id.manager_dec_link), split[4], "https://support.google.com/googleplay/android-developer/answer/10467955");
                }
            } catch (Exception unused) {
            }
        }
        findViewById(R.id.dialog_button_top).setOnClickListener(this);
        findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_why_need_file_manager;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The top button triggers the callback's onBottomClick and leaves the sheet open.
        if (viewId == R.id.dialog_button_top) {
            DialogThemer.logEvent("clean_storage_pms", "clean_allfiles_enable", "2");
            if (listener != null) {
                listener.onBottomClick();
            }
        } else if (viewId == R.id.dialog_close) {
            DialogThemer.logEvent("clean_storage_pms", "clean_allfiles_close", "2");
            // Dismisses before notifying, so the callback runs with the sheet already closing.
            dismiss();
            if (listener != null) {
                listener.onCloseClick();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        DialogThemer.logEvent("clean_storage_pms", "clean_allfiles_show", "2");
    }
}
