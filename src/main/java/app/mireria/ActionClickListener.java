/*
 * Dispatches a click to one of several unrelated screens. The constructor pairs a target object
 * with an integer kind, and onClick switches on kind, casts target to the type that branch expects
 * and runs that screen's action. Kinds 0 through 5 each have their own branch. Any other value
 * falls to the default, which opens the overflow menu of the private folder list. The pair must
 * match: a target of the wrong type for its kind fails the cast with ClassCastException when
 * clicked.
 */
package app.mireria;

import android.content.Intent;
import android.view.View;

import android.view.Menu;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;
import applock.lockapps.fingerprint.password.locker.ads.IabLife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.inmobi.media.DJMIC;
import com.my.target.STMC;

import app.analytics.AnalyticsSender;
import app.uninstall.DeactivateConfirmListener;
import kotlin.jvm.internal.Intrinsics;
import app.backup.BackupItem;
import app.transport.events.CallbackAdapter;
import app.folderpicker.PrivateFolderListFragment;
import app.media.Analytics;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.dialog.delete.ConfirmDialog;
import def.viewer.ImageViewerFragment;

import gallery.hidepictures.photovault.lockgallery.zl.activities.UninstallProtectionActivity;

import java.util.Objects;

import selravex.applockfinger.fingerprintapplock.R;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick. Every value outside 0 to 5 takes the default branch.
     */
    public final int kind;

    /**
     * Object the chosen branch acts on. Its runtime type must be the one that branch casts to.
     */
    public final Object target;

    public ActionClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                HomeActivity homeActivity = (HomeActivity) this.target;
                // The purchase helper is created at most once per activity and registered as a
                // lifecycle observer. Later clicks reuse the same instance and its HomeAdListener.
                if (homeActivity.lifecycleObserver == null) {
                    homeActivity.lifecycleObserver = new IabLife(homeActivity, new HomeAdListener(homeActivity));
                    homeActivity.getLifecycle().addObserver(homeActivity.lifecycleObserver);
                }
                if (homeActivity.lifecycleObserver != null) {
                    // A local broadcast announces the click inside the app before the purchase
                    // flow starts.
                    LocalBroadcastManager.getInstance(homeActivity).sendBroadcast(new Intent("selravex.applockfinger.fingerprintapplock.click_ad"));
                    homeActivity.lifecycleObserver.startPurchase(homeActivity);
                    return;
                }
                return;
            case 1:
                DJMIC.b((DJMIC) this.target, view);
                return;
            case 2:
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) this.target;
                Intrinsics.checkNotNullParameter(bottomSheetDialog, "$bottomSheetDialog");
                bottomSheetDialog.dismiss();
                return;
            case 3:
                STMC.a((STMC) this.target, view);
                return;
            case 4:
                ImageViewerFragment gesturesFragment = (ImageViewerFragment) this.target;
                Intrinsics.checkNotNullParameter(gesturesFragment, "this$0");
                Analytics.log(gesturesFragment.pageName + " gestures_view click");
                gesturesFragment.handleGesturesClick();
                return;
            case 5:
                UninstallProtectionActivity uninstallProtectionActivity = (UninstallProtectionActivity) this.target;
                Intrinsics.checkNotNullParameter(uninstallProtectionActivity, "this$0");
                Analytics.logEvent(uninstallProtectionActivity, "\u9632\u5378\u8f7d\u9875\u9762", "Deactivate 点击");
                AnalyticsSender.sendGaEvent(uninstallProtectionActivity, "vault_uninstall_close_show", "");
                String string = uninstallProtectionActivity.getString(R.string.deactivate);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.deactivate)");
                String string2 = uninstallProtectionActivity.getString(R.string.deactivate_tip);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.deactivate_tip)");
                // The dialog gets the deactivate title and tip text, plus a
                // DeactivateConfirmListener that receives the user's choice.
                new ConfirmDialog(uninstallProtectionActivity, string, string2, R.string.deactivate, 0, R.string.cancel, true, new DeactivateConfirmListener(uninstallProtectionActivity), 16);
                return;
            default:
                PrivateFolderListFragment privateFolderListFragment = (PrivateFolderListFragment) this.target;
                Objects.requireNonNull(privateFolderListFragment);
                FragmentActivity activity = privateFolderListFragment.getActivity();
                // The popup is built on a wrapper context so it uses the MyPopupMenu style instead
                // of the activity theme.
                ContextThemeWrapper themedContext = new ContextThemeWrapper(activity, R.style.MyPopupMenu);
                PopupMenu popupMenu = new PopupMenu(themedContext, view, 8388613);
                Menu menu = popupMenu.getMenu();
                popupMenu.getMenuInflater().inflate(R.menu.menu_main_bottom_actions_more, menu);
                // Rename applies only to a single folder. With selectedIds {5, 9} renameVisible is
                // false; with {5} it is true. Copy is always hidden in this menu.
                boolean renameVisible = privateFolderListFragment.selectedIds.size() == 1;
                menu.findItem(R.id.copy_to).setVisible(false);
                menu.findItem(R.id.rename).setVisible(renameVisible);
                boolean moveVisible = false;
                // Move stays hidden unless at least one selected folder holds files, and the loop
                // stops at the first match. Example: with {5, 9} selected, folder 5 holding 0
                // files and folder 9 holding 2, Move is shown.
                for (BackupItem backupItem : privateFolderListFragment.folders) {
                    if (privateFolderListFragment.selectedIds.contains(Long.valueOf(backupItem.timestamp)) && backupItem.getFileCount() > 0) {
                        moveVisible = true;
                        break;
                    }
                }
                menu.findItem(R.id.move_to).setVisible(moveVisible);
                // Taps on menu items go back to the fragment through CallbackAdapter.
                popupMenu.setOnMenuItemClickListener(new CallbackAdapter(privateFolderListFragment, 13));
                popupMenu.show();
        }
    }
}
