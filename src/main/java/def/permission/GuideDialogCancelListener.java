/*
 * Cancel listener for the all-files guide dialog. Cancelling it calls showFileManagerDialog on the
 * held PrivateFolderActivity.
 */
package def.permission;

import android.content.DialogInterface;

import gallery.hidepictures.photovault.lockgallery.zl.activities.PrivateFolderActivity;

/** Cancelling the all-files guide goes back to the all-files request. */
public class GuideDialogCancelListener implements DialogInterface.OnCancelListener {
    public final PrivateFolderActivity activity;

    public GuideDialogCancelListener(PrivateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.showFileManagerDialog();
    }
}
