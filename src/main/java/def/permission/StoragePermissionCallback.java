/*
 * Handles the result of the vault's storage request as a Kotlin function. A finishing or destroyed
 * activity is ignored. Otherwise a grant goes to applyGrantedPermission, and a refusal shows the
 * all-files dialog on API 30 and above, or the activity's StorageDialog below it.
 */
package def.permission;

import android.os.Build;

import app.dialog.confirm.ActivityHolder;
import app.dialog.confirm.StorageDialog;
import gallery.hidepictures.photovault.lockgallery.zl.activities.PrivateFolderActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The vault's storage request on entry: granted opens the vault; refused asks again, for all-files
 * access from Android 11 on, else through the app's settings.
 */
public class StoragePermissionCallback implements Function1<Boolean, Unit> {
    public final PrivateFolderActivity activity;

    public StoragePermissionCallback(PrivateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Boolean granted) {
        // The result is dropped here, so no dialog is opened on an activity that is going away.
        if (activity.isFinishing() || activity.isDestroyed()) return Unit.INSTANCE;
        if (granted) {
            activity.applyGrantedPermission();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.showFileManagerDialog();
        } else {
            // The dialog is created once and kept on the activity, so repeated refusals reuse it
            // and its ActivityHolder listener.
            if (activity.storageDialog == null) {
                activity.storageDialog = new StorageDialog(activity);
                activity.storageDialog.listener = new ActivityHolder(activity);
            }
            activity.storageDialog.show();
        }
        return Unit.INSTANCE;
    }
}
