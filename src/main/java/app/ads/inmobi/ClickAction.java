/*
 * Routes one View click to one of five actions, chosen by kind, on the object stored as target.
 * Kind 0 reports a native ad click, kind 1 sets a rating layout to two stars, kind 2 dismisses an
 * alert dialog, and kind 3 runs the image pager's delete flow. Any other kind dismisses a fragment
 * host's panel. The target must be the type that kind casts to, or onClick throws
 * ClassCastException.
 */
package app.ads.inmobi;

import android.app.Dialog;
import android.view.View;

import cylalin.activity.AppHelpers;
import androidx.appcompat.app.AlertDialog;

import com.inmobi.ads.InMobiNative;
import com.talvelor.feedback.view.RateLayout;

import app.analytics.AnalyticsSender;
import androidx.appcompat.app.AppCompatDialog;
import app.dialog.DeleteDialogListener;
import app.dialog.ScheduleBackupAction;
import app.dialog.confirm.MessageDialog;
import app.panel.FragmentHost;
import app.dialog.delete.ConfirmDialog;
import app.directory.DatabaseManager;
import kotlin.jvm.internal.Intrinsics;

import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * Click listener whose action is chosen by {@code kind}.
 */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                InMobiNative ad = (InMobiNative) this.target;
                Intrinsics.checkNotNullParameter(ad, "$ad");
                // This single SDK call both records the click and opens the ad's landing page.
                ad.reportAdClickAndOpenLandingPage();
                return;
            case 1:
                RateLayout rateLayout = (RateLayout) this.target;
                int i = RateLayout.defaultValue;
                Intrinsics.checkNotNullParameter(rateLayout, "this$0");
                // The stars shown and the value reported to the listener are both 2, so the two
                // calls have to change together.
                rateLayout.updateStars(2);
                rateLayout.notifyListener(2);
                return;
            case 2:
                // The target is cast to AlertDialog but held as AppCompatDialog, so only dismiss
                // from the base type is used.
                AppCompatDialog appDialog = (AlertDialog) this.target;
                Intrinsics.checkNotNullParameter(appDialog, "$this_apply");
                appDialog.dismiss();
                return;
            case 3:
                ViewPagerActivity activity = (ViewPagerActivity) this.target;
                int i2 = ViewPagerActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A click does nothing while the pager is fullscreen or has no current item.
                if (activity.fullscreen) {
                    return;
                }
                if (activity.getCurrentItem2() == null) {
                    return;
                }
                // If either skip flag is set, the current file is deleted at once with no dialog;
                // the temporary flag is checked first, but both lead to the same call.
                if (DatabaseManager.getConfig(activity).getBoolean("temp_skip_delete_confirmation", false)) {
                    activity.deleteCurrentFile();
                    return;
                } else if (DatabaseManager.getConfig(activity).getBoolean("skip_delete_confirmation", false)) {
                    activity.deleteCurrentFile();
                    return;
                } else {
                    AppHelpers.fileName(activity.getCurrentPath());
                    if (!activity.showPrivate && DatabaseManager.getConfig(activity).isRecycleBinEnabled()) {
                        Intrinsics.checkNotNull(activity.getCurrentItem2());
                    }
                    // Files opened from the recycle folder get a ConfirmDialog that uses the
                    // delete title and the delete_hide_file text. Every other file gets a
                    // MessageDialog whose two choices are move to recycle bin and delete.
                    if (activity.fromRecycleFolder) {
                        AnalyticsSender.sendGaEvent(activity, "recycle_detail_delete", "");
                        String title = activity.getResources().getString(R.string.delete);
                        Intrinsics.checkNotNullExpressionValue(title, "resources.getString(R.string.delete)");
                        String content = activity.getResources().getString(R.string.delete_hide_file);
                        Intrinsics.checkNotNullExpressionValue(content, "resources.getString(R.string.delete_hide_file)");
                        boolean z = activity.showPrivate;
                        // The listener is built from the activity and passed in with the current
                        // showPrivate value.
                        ScheduleBackupAction listener = new ScheduleBackupAction(activity);
                        new ConfirmDialog(activity, title, content, R.string.delete, R.drawable.bg_btn_delete, 0, z, listener, 32);
                    } else {
                        // A dialog still showing is dismissed before deleteDialog is replaced,
                        // so two never stack.
                        Dialog dialog = activity.deleteDialog;
                        if (dialog != null && dialog.isShowing()) {
                            MessageDialog messageDialog = activity.deleteDialog;
                            Intrinsics.checkNotNull(messageDialog);
                            messageDialog.dismiss();
                        }
                        String string = activity.getString(R.string.tiktok_delete_confirm);
                        String string2 = activity.getString(R.string.delete_sure);
                        String string3 = activity.getString(R.string.move_to_recycle_bin);
                        String string4 = activity.getString(R.string.delete);
                        MessageDialog messageDialog2 = new MessageDialog(activity, string, string2, string3, R.drawable.bg_recycle_restore_selector, string4, R.drawable.bg_recycle_delete_selector, true);
                        // The dialog is kept on the activity so that the next click can find it
                        // and dismiss it if it is still showing.
                        activity.deleteDialog = messageDialog2;
                        messageDialog2.listener = new DeleteDialogListener(activity);
                        messageDialog2.show();
                    }
                    // The detail_delete_show event is sent on both dialog paths, but not when a
                    // skip flag deleted the file directly.
                    AnalyticsSender.sendGaEvent(activity, "detail_delete_show", "");
                    return;
                }
            default:
                // The default branch takes every kind other than 0 to 3, negative values included,
                // and treats target as a FragmentHost.
                FragmentHost fragmentHost = (FragmentHost) this.target;
                int i3 = FragmentHost.requestCode;
                Intrinsics.checkNotNullParameter(fragmentHost, "this$0");
                fragmentHost.dismissPanel();
                return;
        }
    }
}
