package cylalin.activity;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;

import applock.lockapps.fingerprint.password.locker.activity.SettingsActivity;
import applock.lockapps.fingerprint.password.locker.service.LockService;

import com.bumptech.glide.Glide;
import com.inmobi.media.AHMIC;
import com.inmobi.media.ANMIC;
import com.inmobi.media.AYMIC;
import com.inmobi.media.BHMIC;
import com.inmobi.media.DWMIC;
import com.inmobi.media.IUMIC;
import com.inmobi.media.KHMIC;
import com.inmobi.media.NMIC;
import com.inmobi.media.ZMIC;
import com.my.target.common.views.StarsRatingView;

import app.ads.banner.AdHelper;
import app.analytics.AnalyticsSender;
import def.billing.PurchaseTask;
import app.dispatch.StateSerializer;
import kotlin.jvm.internal.Intrinsics;
import app.properties.ProgressDialogHelper;
import app.recycler.DataEntry;
import app.lock.support.LockServiceController;
import def.session.Session;
import def.session.SessionManager;
import app.media.ToastUtils;

import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity;
import gallery.hidepictures.photovault.lockgallery.zl.activities.PrivateFolderActivity;

import java.util.Collections;
import java.util.Objects;

import selravex.applockfinger.fingerprintapplock.R;

/** Runs one of several deferred actions, selected by {@link #b}, on the object {@link #c}. */
public final class FAA implements Runnable {
    /**
     * Kinds 0 to 17 each have their own case. Any other value runs the PrivateFolderActivity
     * default.
     */
    public final int b;
    public final Object c;
    public FAA(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }
    @Override
    public final void run() {
        switch(b) {
            case 0:
                GAA.a((GAA) c);
                break;
            case 1:
                ((Toolbar) c).showOverflowMenu();
                break;
            case 2:
                ((PurchaseTask) c).callback.onResult("TRANSACTION SUCCESSFUL", Collections.emptyList());
                break;
            case 3:
                SettingsActivity activity = (SettingsActivity) c;
                int index = SettingsActivity.activityIndex;
                Objects.requireNonNull(activity);
                AdHelper.showFullAd(activity);
                break;
            case 4:
                LockService lockService = (LockService) c;
                int state = LockService.sState;
                Objects.requireNonNull(lockService);
                LockServiceController.getInstance().startLockService(lockService.getApplicationContext(), true, null, "uiModeChange");
                break;
            case 5:
                // This only checks the target for null and does nothing else.
                Intrinsics.checkNotNull((DataEntry) c, "this$0");
                break;
            case 6:
                SessionManager.SessionReference entry = (SessionManager.SessionReference) c;
                // The released flag makes this run at most once per reference: release the
                // session, remove from the list, then mark released.
                if (!entry.released) {
                    Session listener = entry.session;
                    // A reference with no session is still removed and marked released.
                    if (listener != null) {
                        listener.release(entry.eventDispatcher);
                    }
                    entry.outer.references.remove(entry);
                    entry.released = true;
                }
                break;
            case 7:
                AHMIC.b((AHMIC) c);
                break;
            case 8:
                ANMIC.a0((ANMIC) c);
                break;
            case 9:
                BHMIC.i((AYMIC) c);
                break;
            case 10:
                DWMIC.b((DWMIC) c);
                break;
            case 11:
                IUMIC.i((Context) c);
                break;
            case 12:
                KHMIC.b((KHMIC) c);
                break;
            case 13:
                NMIC.k((NMIC) c);
                break;
            case 14:
                ZMIC.b((ZMIC) c);
                break;
            case 15:
                StarsRatingView.a((StarsRatingView) c);
                break;
            case 16:
                ViewPagerActivity viewPagerActivity = (ViewPagerActivity) c;
                Intrinsics.checkNotNull(viewPagerActivity, "this$0");
                // Order: drop the loader, show the deduplicated toast, dismiss any progress
                // dialog, then log the event.
                viewPagerActivity.mediaLoader = null;
                ToastUtils.showToastDeduped(viewPagerActivity, R.string.export_failed);
                ProgressDialogHelper progressDialogHelper = viewPagerActivity.fileOperation;
                // The dialog exists only if one was set up earlier, for example by DeferredActionRunnable kind 11.
                if (progressDialogHelper != null) {
                    progressDialogHelper.dismissDialog();
                }
                AnalyticsSender.sendGaEvent(viewPagerActivity, "detail_unhide_fail_toast", "");
                break;
            case 17:
                Glide glide = (Glide) c;
                Intrinsics.checkNotNull(glide, "$glide");
                glide.clearDiskCache();
                break;
            default:
                PrivateFolderActivity folderActivity = (PrivateFolderActivity) c;
                StateSerializer serializer = PrivateFolderActivity.sPendingAction;
                Objects.requireNonNull(folderActivity);
                // The full-screen ad is shown only while a pending action is stored.
                if (PrivateFolderActivity.sPendingAction != null) {
                    AdHelper.showFullAd(folderActivity);
                }
                break;
        }
    }

}
