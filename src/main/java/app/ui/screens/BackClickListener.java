/*
 * One click listener serves several screens, picking its action by kind and casting the target to
 * match. Kind 0 closes the feedback screen. Kind 1 starts an "open with" task for the viewer's
 * current item. Kind 2 dismisses a dialog. Kind 3 notifies a sheet's listener. Kind 4 refreshes a
 * host. Any other kind unpins the selected folders. The caller must pair each kind with a target
 * of the right class, or the cast fails on click.
 */
package app.ui.screens;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zennolix.common.activity.FeedbackActivity;

import app.analytics.AnalyticsSender;
import app.model.MediaItem;
import kotlin.jvm.internal.Intrinsics;
import app.folderpicker.PrivateFolderListFragment;
import app.toast.OpenWithTask;
import app.media.Analytics;
import app.settings.MediaTypes;
import app.sheet.OptionsSheetFragment;
import app.sheet.FragmentHost;
import app.sheet.BaseSheetFragment;

import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity;

import java.util.HashMap;

public final class BackClickListener implements View.OnClickListener {
    /**
     * kind picks the branch in onClick and so fixes the class that target must have.
     */
    public final int kind;
    public final Object target;

    public BackClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FeedbackActivity feedbackActivity = (FeedbackActivity) this.target;
                int i = FeedbackActivity.DEFAULT_FROM_WHERE;
                feedbackActivity.finish();
                return;
            case 1:
                ViewPagerActivity viewPager = (ViewPagerActivity) this.target;
                int i2 = ViewPagerActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(viewPager, "this$0");
                // In fullscreen the click is ignored, with no analytics and no task.
                if (viewPager.fullscreen) {
                    return;
                }

                AnalyticsSender.sendGaEvent(viewPager, "detail_open_click", "");
                Analytics.log(viewPager.logTag + " open_with");

                MediaItem currentMedia = viewPager.getCurrentItem2();

                String mPath = "";
                // The path falls back to an empty string when there is no current item or it has
                // no path; the MIME type does the same below.
                if (currentMedia == null || (mPath = currentMedia.path) == null) mPath = "";

                MediaItem currentMediaScope = viewPager.getCurrentItem2();
                String mimeType = "";
                if (currentMediaScope == null || (mimeType = currentMediaScope.mimeType) == null) mimeType = "";

                String mAuthority = "selravex.applockfinger.fingerprintapplock";
                String mTitle = "";
                boolean GrantUri = true;

                HashMap<String, Boolean> needFindFile = new HashMap<String, Boolean>();

                // OpenWithTask gets the path, the fixed authority string, an empty title, the MIME
                // type, an empty map and grant flag true, and it runs through
                // MediaTypes.runOffMainThread.
                MediaTypes.runOffMainThread(new OpenWithTask(viewPager, mPath, mAuthority, mTitle, mimeType, needFindFile, GrantUri));
                return;
            case 2:
                AlertDialog thisApply = (AlertDialog) this.target;
                Intrinsics.checkNotNullParameter(thisApply, "$this_apply");
                thisApply.dismiss();
                return;
            case 3:
                OptionsSheetFragment sheetFragment = (OptionsSheetFragment) this.target;
                int i3 = OptionsSheetFragment.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(sheetFragment, "this$0");
                BaseSheetFragment.SheetListener listener = sheetFragment.sheetListener;
                // A sheet with no listener makes the click a no-op.
                if (listener != null) {
                    listener.onSheetAction();
                }
                return;
            case 4:
                FragmentHost host = (FragmentHost) this.target;
                int i4 = FragmentHost.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(host, "this$0");
                host.refresh(false);
                return;
            // Every kind outside 0 to 4, negatives included, lands here and needs a folder-list
            // fragment as target.
            default:
                PrivateFolderListFragment folderFragment = (PrivateFolderListFragment) this.target;
                int i5 = PrivateFolderListFragment.DEFAULT_MODE;
                folderFragment.pinOrUnpinSelected(false);
                return;
        }
    }

}
