/*
 * Wraps one of thirteen deferred actions as a Runnable, chosen by galleryAction and working on
 * target and firstArg, which run() casts to the types that action expects. Branches forward
 * queries, exceptions, results and static calls. Action 1 applies a batched update to a C0M6
 * object. Other branches show a permission dialog, finish a delete in a pager activity, or end a
 * folder picker's refresh.
 */
package app.dispatch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.AFMIC;
import com.inmobi.media.AFMIC$EA1;
import com.inmobi.media.AOMIC;
import com.inmobi.media.AVMIC;
import com.inmobi.media.CEMIC;
import com.inmobi.media.CXMIC;
import com.inmobi.media.KSMIC;
import com.inmobi.media.KTMIC;

import def.base.ActivityBase;
import kotlin.jvm.internal.Intrinsics;
import def.events.RefreshEvent;
import def.f8.AF8;
import def.f8.D0F8;
import app.folderpicker.FolderPickerFragment;
import def.m6.B1M6;
import def.m6.C0M6;
import def.m6.F1M6;
import def.m6.H0M6;
import def.m6.R1M6;
import def.o6.MO6;
import def.o7.TO7;
import app.dispatch.ZP1;
import def.p6.EP6;
import def.toast.PermissionCallback;
import org.greenrobot.eventbus.EventBus;
import app.properties.ConfirmDialog;
import app.media.ToastUtils;

import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * Runs one of several deferred actions; {@code galleryAction} selects the action and
 * {@code target} and {@code firstArg} hold the values it works on.
 */
public final class ViewActionRunnable implements Runnable {
    /**
     * Values 0 to 11 select their own branch; any other value runs the folder picker branch.
     */
    public final int galleryAction;
    public final Object target;
    public final Object firstArg;

    public ViewActionRunnable(Object target, Object firstArg, int galleryAction) {
        this.galleryAction = galleryAction;
        this.target = target;
        this.firstArg = firstArg;
    }

    @Override
    public final void run() {
        switch (galleryAction) {
            case 0:
                ZP1 queryDatabase = (ZP1) this.target;
                String sql = (String) this.firstArg;
                queryDatabase.b.onQuery(sql, Collections.emptyList());
                return;
            case 1:
                C0M6 player = (C0M6) this.target;
                H0M6.DH1 update = (H0M6.DH1) this.firstArg;
                // E is a counter reduced by update.c, and the rest of the update is applied only
                // when it reaches 0. For example, an E of 3 and a c of 2 leave 1 and stop after F,
                // G and H are recorded.
                player.E -= update.c;
                // The d and f flags record F and H even when E stays above 0. G remembers that F
                // was set until the update is applied.
                if (update.d) {
                    player.F = update.e;
                    player.G = true;
                }
                if (update.f) {
                    player.H = update.g;
                }
                if (player.E == 0) {
                    R1M6 timelineInfo = update.b.a;
                    // When the stored e0.a reports s() false and the new value reports true, f0
                    // and g0 are reset to -1 and 0.
                    if (!player.e0.a.s() && timelineInfo.s()) {
                        player.f0 = -1;
                        player.g0 = 0L;
                    }
                    if (!timelineInfo.s()) {
                        // The new F1M6's j entries are copied one-to-one into the entries of
                        // player.o, after AF8.e is given the check that both lists have the same
                        // length.
                        List items = Arrays.asList(((F1M6) timelineInfo).j);
                        AF8.e(items.size() == player.o.size());
                        for (int i = 0; i < items.size(); i++) {
                            player.o.get(i).b = (R1M6) items.get(i);
                        }
                    }
                    // Stays at this initial value unless G was set and a discontinuity is found
                    // below.
                    long seekPos = -9223372036854775807L;
                    boolean didDiscontinuity = false;
                    if (player.G) {
                        // A discontinuity means update.b.b differs from the stored e0.b, or
                        // update.b.d differs from e0.r.
                        boolean positionDiscontinuity = (update.b.b.equals(player.e0.b) && update.b.d == player.e0.r) ? false : true;
                        if (positionDiscontinuity) {
                            // If s() or b.a() is true, update.b.d is used as is. Otherwise
                            // timelineInfo.j is called with periodId.a and player.n, and n.f is
                            // added to d; for example, d of 5000 and f of 200 give 5200.
                            if (timelineInfo.s() || update.b.b.a()) {
                                seekPos = update.b.d;
                            } else {
                                B1M6 playbackInfo = update.b;
                                TO7 periodId = playbackInfo.b;
                                long pos = playbackInfo.d;
                                timelineInfo.j(periodId.a, player.n);
                                seekPos = pos + player.n.f;
                            }
                        }
                        didDiscontinuity = positionDiscontinuity;
                    }
                    // G is cleared before c0, so the next update must set d again to trigger a
                    // discontinuity check.
                    player.G = false;
                    player.c0(update.b, 1, player.H, false, didDiscontinuity, player.F, seekPos, -1);
                    return;
                }
                return;
            case 2:
                // Actions 2 and 3 pass the exception to m and the result to g on the listener's b.
                MO6.AM1 listener = (MO6.AM1) this.target;
                Exception exception = (Exception) this.firstArg;
                MO6 task = listener.b;
                int errorUtilInit = D0F8.a;
                task.m(exception);
                return;
            case 3:
                MO6.AM1 resultListener = (MO6.AM1) this.target;
                EP6 result = (EP6) this.firstArg;
                MO6 resultTask = resultListener.b;
                int resultUtilInit = D0F8.a;
                resultTask.g(result);
                return;
            case 4:
                AFMIC$EA1.c((CEMIC) this.target, (AFMIC) this.firstArg);
                return;
            case 5:
                AOMIC.x((AOMIC) this.target, (AdMetaInfo) this.firstArg);
                return;
            case 6:
                AVMIC.n((AVMIC) this.target, (Map) this.firstArg);
                return;
            case 7:
                AVMIC.t((AVMIC) this.target, (AdMetaInfo) this.firstArg);
                return;
            case 8:
                CXMIC.n((CXMIC) this.target, (String) this.firstArg);
                return;
            case 9:
                KSMIC.b((KSMIC) this.target, (KTMIC) this.firstArg);
                return;
            case 10:
                ActivityBase activity = (ActivityBase) this.target;
                String path = (String) this.firstArg;
                Intrinsics.checkNotNullParameter(activity, "$this_showOTGPermissionDialog");
                Intrinsics.checkNotNullParameter(path, "$path");
                // A destroyed or finishing activity gets no dialog. Otherwise the whole step is
                // constructing a ConfirmDialog with a PermissionCallback for the path, and the
                // instance is not kept here.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                new ConfirmDialog(activity, true, new PermissionCallback(activity, path));
                return;
            case 11:
                ViewPagerActivity viewPagerActivity = (ViewPagerActivity) this.target;
                ArrayList media = (ArrayList) this.firstArg;
                int pagerInit = ViewPagerActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(viewPagerActivity, "this$0");
                Intrinsics.checkNotNullParameter(media, "$media");
                // Order of steps: the toast, then a RefreshEvent on the default EventBus, then the
                // media list update for the deleted media.
                ToastUtils.showToast(viewPagerActivity, viewPagerActivity.getString(R.string.delete_successfully), false, false);
                EventBus.getDefault().post(new RefreshEvent());
                ViewPagerActivity.Companion.updateMediaList(viewPagerActivity, media, true, false);
                return;
            default:
                FolderPickerFragment folderPickerFragment = (FolderPickerFragment) this.target;
                ArrayList arrayList = (ArrayList) this.firstArg;
                int fragmentInit = FolderPickerFragment.NONE;
                Intrinsics.checkNotNullParameter(folderPickerFragment, "this$0");
                Intrinsics.checkNotNullParameter(arrayList, "$sortDirs");
                SwipeRefreshLayout swipeRefreshLayout = folderPickerFragment.refreshLayout;
                if (swipeRefreshLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("directories_refresh_layout");
                    throw null;
                }
                // For every list, the refresh spinner is stopped and the empty state updated. Only
                // an empty list also rebuilds the adapter and redraws item 0 when the grid has an
                // adapter.
                swipeRefreshLayout.setRefreshing(false);
                folderPickerFragment.updateEmptyState(arrayList);
                if (arrayList.isEmpty()) {
                    folderPickerFragment.setupAdapter(arrayList, "", true);
                    RecyclerView directoriesGrid = folderPickerFragment.directoriesGrid;
                    if (directoriesGrid == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("directories_grid");
                        throw null;
                    }
                    RecyclerView.Adapter adapter = directoriesGrid.getAdapter();
                    if (adapter != null) {
                        adapter.notifyItemChanged(0);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
