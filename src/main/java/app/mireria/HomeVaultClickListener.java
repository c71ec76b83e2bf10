/*
 * Each click starts PrivateFolderActivity from home. No extras are passed, so the vault opens
 * without the isPickerMode flag that MultiClickListener sets when the viewer asks for an album to
 * move into.
 */
package app.mireria;

import android.content.Intent;
import android.view.View;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;

import gallery.hidepictures.photovault.lockgallery.zl.activities.PrivateFolderActivity;

/** Home's vault entry. */
public class HomeVaultClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public HomeVaultClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PrivateFolderActivity.class));
    }
}
