/*
 * Handles the file-access guide dialog's buttons for PrivateFolderActivity. Close returns to the
 * all-files-access dialog, and the bottom button opens the settings screen and starts the 200 ms
 * polling that relaunches the activity once access is granted. The top and tip buttons do nothing.
 */
package gallery.hidepictures.photovault.lockgallery.zl.activities;

import app.dialog.confirm.BaseBottomSheetDialog;
import app.permissions.PermissionSettings;

public class PrivateFolderCallback implements BaseBottomSheetDialog.DialogCallback {
    public final PrivateFolderActivity activity;

    public PrivateFolderCallback(PrivateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTopClick() {}

    @Override
    public void onCloseClick() {
        this.activity.showFileManagerDialog();
    }

    @Override
    public void onTipClick() {}

    @Override
    public void onBottomClick() {
        PrivateFolderActivity privateFolderActivity = this.activity;
        privateFolderActivity.settingsLaunched = true;
        PermissionSettings.openAllFilesAccessForResult(privateFolderActivity, 100);
        this.activity.handler.sendEmptyMessageDelayed(200, 200);
    }
}
