/*
 * Packs many small deferred actions into one Runnable. The constructor stores a target object and
 * a kind number. run() switches on the kind, casts the target and calls into that type. The kind
 * and the target's type must agree.
 */
package cylalin.activity;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import applock.lockapps.fingerprint.password.locker.activity.MultiLockAppActivity;
import applock.lockapps.fingerprint.password.locker.ads.CommonAdActivity;

import com.inmobi.media.AFMIC;
import com.inmobi.media.AFMIC$FA1;
import com.inmobi.media.ANMIC;
import com.inmobi.media.CXMIC;
import com.inmobi.media.DOMIC;
import com.inmobi.media.GBMIC;
import com.inmobi.unifiedId.InMobiUnifiedIdService;
import com.inmobi.unifiedId.InMobiUserDataModel;

import ads.admob.AdEventLogger;
import app.analytics.LockPrefs;
import app.analytics.LogUtil;
import kotlin.jvm.internal.Intrinsics;
import app.properties.ProgressDialogHelper;
import def.directory.DirectoryListener;
import app.mireria.MultiLockAdInitListener;
import def.media.LoadingPeriod;
import def.media.Period;
import app.folderpicker.MediaPickerFragment;
import def.sync.SyncTask;
import def.video.VideoFragment;

import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity;

import java.util.Map;
import java.util.Objects;

import selravex.applockfinger.fingerprintapplock.R;

/** Runs one of several deferred actions, selected by {@link #kind}, on the object {@link #target}. */
public final class DeferredActionRunnable implements Runnable {
    /**
     * Picks the action in run(). Kind 3 has no case, so it and any value above 13 run the
     * MediaPickerFragment default.
     */
    public final int kind;
    /**
     * Each kind casts this to a different type, so a mismatched kind and target throws
     * ClassCastException in run().
     */
    public final Object target;
    /**
     * Nothing is checked here; a mismatched pair only shows up when run() casts.
     */
    public DeferredActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void run() {
        // Negative kinds also fall to the default, so -1 runs the MediaPickerFragment load just as
        // 3 or 14 do.
        switch(kind) {
            case 0:
                ((androidx.activity.ComponentActivity) target).invalidateOptionsMenu();
                break;
            case 1:
                MultiLockAppActivity activity = (MultiLockAppActivity) target;
                int zero = MultiLockAppActivity.zero;
                // A null target passes the cast, so this check is what throws before any field is
                // read.
                Objects.requireNonNull(activity);
                // The flag counts as true when it is missing from the cache, so AdMob setup runs
                // unless the flag is turned off.
                if (LockPrefs.getFlagFromCache(activity, "init_admob_in_multi_choose", true)) {
                    LogUtil.logDefault("initAdMob start");
                    // 8 is View.GONE and 0 is View.VISIBLE: the search bar hides and the loading
                    // view shows while the ad setup runs.
                    activity.searchLayout.setVisibility(8);
                    activity.loadingView.setVisibility(0);
                    // startTime is set just before the timeout is scheduled, so both count from
                    // the same moment.
                    activity.startTime = System.currentTimeMillis();
                    // Message 1 goes out after 5000 ms as a timeout while AdMob starts up. It is
                    // skipped when the activity has no handler.
                    Handler handler = activity.uiHandler;
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(1, 5000L);
                    }
                    // The listener holds the activity so the completion callback can act on it.
                    AdEventLogger.initAdMob(CommonAdActivity.ensureAdActivity(activity), false, new MultiLockAdInitListener(activity));
                } else {
                    // With the flag off, the app list loads at once, with no loading view and no
                    // timeout.
                    activity.loadAppList();
                }
                break;
            case 2:
                LoadingPeriod period = (LoadingPeriod) target;
                // A released period never requests a load. Otherwise its callback must be
                // non-null.
                if (!period.released) {
                    Period.Callback callback = period.callback;
                    Objects.requireNonNull(callback);
                    // The period passes itself, so the callback knows which period asked.
                    callback.onLoadRequested(period);
                }
                break;
            case 4:
                SyncTask syncTask = (SyncTask) target;
                Object obj = SyncTask.sLock;
                syncTask.update(false);
                break;
            // Kinds 5 to 10 only hand the target to a static method of its own type. For kind 8
            // the target may be any Map.
            case 5:
                AFMIC$FA1.k((AFMIC) target);
                break;
            case 6:
                ANMIC.g0((ANMIC) target);
                break;
            case 7:
                CXMIC.p((CXMIC) target);
                break;
            case 8:
                DOMIC.e((Map) target);
                break;
            case 9:
                GBMIC.b((GBMIC) target);
                break;
            case 10:
                InMobiUnifiedIdService.d((InMobiUserDataModel) target);
                break;
            case 11:
                ViewPagerActivity viewPagerActivity = (ViewPagerActivity) target;
                // A cast lets null through, so this check is what stops a null target, with this$0
                // named in the NullPointerException.
                Intrinsics.checkNotNull(viewPagerActivity, "this$0");
                // Any earlier fileOperation is replaced by a helper built on the unhiding-progress
                // string.
                viewPagerActivity.fileOperation = new ProgressDialogHelper(viewPagerActivity, R.string.unhiding_progress, 1);
                break;
            case 12:
                VideoFragment fragment = (VideoFragment) target;
                int state = VideoFragment.sState;
                Intrinsics.checkNotNull(fragment, "this$0");
                // Only while playing: the time holder is hidden unless mShowTime is set, and then
                // the play outline is always hidden.
                if (fragment.mIsPlaying) {
                    if (!fragment.mShowTime) {
                        View rootView = fragment.mView;
                        if (rootView == null) {
                            // mView is a late-initialized property. Reading it before it is set
                            // throws UninitializedPropertyAccessException, so the throw null after
                            // it is never reached.
                            Intrinsics.throwUninitializedPropertyAccessException("mView");
                            throw null;
                        }
                        // The cast throws ClassCastException if that id names a view of another
                        // type.
                        View view = (RelativeLayout) rootView.findViewById(R.id.video_time_holder);
                        // A view missing from the layout is skipped, not treated as an error.
                        if (view != null) {
                            view.setVisibility(8);
                        }
                    }
                    View rootView2 = fragment.mView;
                    if (rootView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mView");
                        throw null;
                    }
                    View view2 = (ImageView) rootView2.findViewById(R.id.video_play_outline);
                    if (view2 != null) {
                        view2.setVisibility(8);
                    }
                }
                break;
            case 13:
                ((DirectoryListener) target).onChanged();
                break;
            default:
                // Reached for kind 3 and for every kind above 13.
                MediaPickerFragment mediaPickerFragment = (MediaPickerFragment) target;
                Intrinsics.checkNotNull(mediaPickerFragment, "this$0");
                int pickerState = MediaPickerFragment.sState;
                // A null target has already failed at the check above, so the load starts only on
                // a real fragment.
                mediaPickerFragment.startAsyncLoad();
        }
    }

}
