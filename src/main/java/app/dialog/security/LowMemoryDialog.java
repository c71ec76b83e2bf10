/*
 * Presents a non-cancellable bottom sheet telling the user how much storage remains and how much
 * is needed, with both figures inserted as colored HTML into string resources. Its one button
 * tries the Huawei storage cleaner when PermissionManager reports the brand "huawei" and that
 * screen resolves, and otherwise opens a system picker for any openable file. Whatever path is
 * taken, the sheet is then dismissed and the owner activity finished, so using the button always
 * ends the screen that raised it.
 */
package app.dialog.security;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.analytics.LogUtil;
import app.permission.PermissionManager;
import app.dialog.confirm.BaseBottomSheetDialog;

import java.util.Locale;
import java.util.Objects;

import selravex.applockfinger.fingerprintapplock.R;

public class LowMemoryDialog extends BaseBottomSheetDialog {


    public LowMemoryDialog(Activity activity, String remainSpace, String needSpace) {
        super(activity, R.style.BottomSheetDialog);
        setOwnerActivity(activity);
        // Outside taps and the back key both leave the sheet up, so the button is the only way
        // out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView remainSpaceTv = findViewById(R.id.dialog_tip_remain);
        // The figure is wrapped in a font tag before being formatted into the resource string, and
        // the result is parsed as HTML, so the inserted value is shown in color.
        remainSpaceTv.setText(Html.fromHtml(activity.getResources().getString(R.string.remaining_space,
                String.format(Locale.ENGLISH, "<font color='#E33231'>%s</font>", remainSpace))));

        TextView neededSpaceTv = findViewById(R.id.dialog_tip_needed);
        neededSpaceTv.setText(Html.fromHtml(activity.getResources().getString(R.string.free_space_needed,
                String.format(Locale.ENGLISH, "<font color='#3951FF'>%s</font>", needSpace))));

        LogUtil.logMessage(activity, String.format("LowMemoryDialog, remainSpace:%s, needSpace:%s", remainSpace, needSpace));

        class CleanUpClickListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                try {
                    LogUtil.logMessage(getContext(), "LowMemoryDialog, Clean Up");
                    if (TextUtils.equals("huawei", PermissionManager.getInstance().brand)) {
                        Intent intent = new Intent("huawei.intent.action.HSM_STORAGE_CLEANER");
                        // resolveActivity returns null when no installed app handles this action,
                        // in which case the generic file picker is used instead.
                        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                            getOwnerActivity().startActivity(intent);
                        } else {
                            openFilePicker(LowMemoryDialog.this, getOwnerActivity());
                        }
                    } else {
                        openFilePicker(LowMemoryDialog.this, getOwnerActivity());
                    }
                } catch (Exception e) {
                    // Any exception from the branches above, such as a failed activity start, also
                    // falls back to the file picker.
                    e.printStackTrace();
                    openFilePicker(LowMemoryDialog.this, getOwnerActivity());
                }

                if (isShowing()) {
                    LowMemoryDialog.this.dismiss();
                }

                // Runs after every branch, including the fallback, so the owner screen closes
                // whichever screen was opened.
                getOwnerActivity().finish();

            }
        }

        findViewById(R.id.update_settings_view).setOnClickListener(new CleanUpClickListener());
    }

    public static void openFilePicker(LowMemoryDialog LowMemoryDialog, Activity activity) {
        // The dialog argument is only checked for null; the intent asks for any MIME type among
        // openable content.
        Objects.requireNonNull(LowMemoryDialog);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivity(intent);
    }

    @Override
    public void show() {
        Activity ownerActivity = getOwnerActivity();
        // Skips showing when the owner is missing or finishing, so no window is attached to an
        // activity that is closing.
        if (ownerActivity == null || ownerActivity.isFinishing()) {
            return;
        }
        super.show();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_low_memory;
    }

}
