/*
 * Routes a click to the object passed as target, cast to the type its kind expects. Nothing checks
 * that the two match, so a wrong pairing throws ClassCastException on the first click. Kind and
 * target are final, so one instance always does the same thing.
 */
package app.photo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

import app.analytics.AnalyticsSender;
import app.dialog.delete.ConfirmDialog;
import app.folderpicker.PrivateFolderListFragment;
import app.model.MediaItem;
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity;
import gallery.hidepictures.photovault.lockgallery.zl.ShareProvider;
import selravex.applockfinger.fingerprintapplock.R;

/**
 * Click listener shared by several screens; kind picks the action: 0 the feedback photo grid's add
 * cell, 3 the viewer's share, 4 a confirm dialog's OK, 6 the album grid's pin.
 */
public class AddClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public AddClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                ((PhotoAdapter) target).getListener().onAddClick();
                return;
            case 3: {
                ViewPagerActivity activity = (ViewPagerActivity) target;
                MediaItem item = activity.getCurrentItem2();
                // A fullscreen viewer, or one with no current item, ignores the tap, and no
                // analytics event is sent then either.
                if (activity.fullscreen || item == null) {
                    return;
                }
                AnalyticsSender.sendGaEvent(activity, "detail_share_click", "");
                // A hidden file carries a generated name; the share shows the name it had.
                Uri uri = ShareProvider.createShareUri(new File(item.path), item.name);
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType(item.isVideo() ? "video/*" : "image/*");
                send.putExtra(Intent.EXTRA_STREAM, uri);
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The flag is set before startActivity, so it is already true when the chooser
                // takes the screen.
                activity.skipLockOnce = true;
                activity.startActivity(Intent.createChooser(send, activity.getString(R.string.vault_share)));
                return;
            }
            case 4: {
                ConfirmDialog dialog = (ConfirmDialog) target;
                // The dialog is closed first, so the callback always runs with it gone.
                dialog.dialog.dismiss();
                dialog.callback.invoke();
                return;
            }
            // Every kind other than 0, 3 and 4 lands here, not only 6, and must carry the album
            // fragment.
            default: {
                PrivateFolderListFragment fragment = (PrivateFolderListFragment) target;
                AnalyticsSender.sendGaEvent(fragment.getActivity(), "vault_pin_click", "");
                fragment.pinOrUnpinSelected(true);
            }
        }
    }
}
