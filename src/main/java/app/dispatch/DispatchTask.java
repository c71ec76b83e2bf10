/*
 * Runs one small action picked by an integer tag against a single target object, so one Runnable
 * type can carry many unrelated jobs to a thread or handler. The constructor stores only the tag
 * and the target, and run() casts the target to the type its tag expects. The jobs are: starting a
 * deferred SQL transaction, the home screen's junk-scan check, fingerprint and ad setup on the
 * lock screen, a synchronized countdown step, calls into ad SDK classes, and a few UI or storage
 * steps on media screens. A target that does not match its tag's cast makes run() throw
 * ClassCastException.
 */
package app.dispatch;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelKt;
import cylalin.activity.AppHelpers;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;
import applock.lockapps.fingerprint.password.locker.activity.JunkScanActivity;
import applock.lockapps.fingerprint.password.locker.activity.LockEmptyActivity;

import com.inmobi.media.AFMIC;
import com.inmobi.media.AFMIC$FA1;
import com.inmobi.media.AIMIC;
import com.inmobi.media.AQMIC;
import com.inmobi.media.AVMIC;
import com.inmobi.media.BKMIC;
import com.inmobi.media.BLMIC;
import com.inmobi.media.DOMIC;
import com.inmobi.media.EEMIC;
import com.inmobi.media.FOMIC;
import com.inmobi.media.QMIC;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.inmobi.unifiedId.InMobiUnifiedIdService;
import com.my.target.L2TMC;

import app.model.AlbumCheckResult;
import app.model.MediaItem;
import app.clean.FlowUtils;
import app.analytics.AnalyticsSender;
import app.analytics.FingerprintAvailability;
import app.analytics.LockConfig;
import app.analytics.LockPrefs;
import app.analytics.LockSharedPrefs;
import app.analytics.LogUtil;
import app.welromex.AnalyticsTracker;
import app.welromex.AppResources;
import def.appcontext.AppContextHolder;
import app.backup.AlbumHelper;
import app.backup.FileListLoader;
import app.backup.PrivateFileStore;
import def.d7.GD7;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import app.folderpicker.FolderPickerFragment;
import app.folderpicker.FolderPickerListener;
import app.folderpicker.MediaPickerFragment;
import app.junk.CleanerSettings;
import app.mireria.JunkScanHomeCallback;
import app.junk.scan.JunkScanViewModel;
import app.junk.scan.StartScanCoroutine;
import def.log.Logger;
import def.media.Analytics;
import def.o7.D0O7;
import app.dispatch.ZP1;
import def.r7.KR7;
import def.r7.MR7;
import def.retry.RetryController;
import app.settings.MediaTypes;
import def.viewer.FragmentHost;

import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity;
import gallery.hidepictures.photovault.lockgallery.ss.views.MediaSideScroll;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * Instances are not reusable across tags; each carries exactly one job, fixed at construction.
 */
public final class DispatchTask implements Runnable {
    /**
     * Values 0 to 21 have their own case; any other value, negative ones included, falls to the
     * default branch and must carry a MediaPickerFragment.
     */
    public final int tag;
    /**
     * Held as a plain strong reference until run() casts it.
     */
    public final Object target;

    /**
     * Arguments come as target then tag, the reverse of the field order.
     */
    public DispatchTask(Object obj, int i) {
        this.tag = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.tag;
        switch (i) {
            // Case 0 sends a fixed BEGIN DEFERRED TRANSACTION statement with an empty argument
            // list to onQuery of the target's field b.
            case 0:
                ((ZP1) this.target).b.onQuery("BEGIN DEFERRED TRANSACTION", Collections.emptyList());
                return;
            case 1:
                HomeActivity homeActivity = (HomeActivity) this.target;
                int defaultIndex = HomeActivity.defaultIndex;
                Objects.requireNonNull(homeActivity);
                LockConfig lockConfig = LockConfig.getInstance(homeActivity);
                // The in-memory counter is incremented first and then written under
                // home_page_show_counts, so both hold the same value afterwards.
                lockConfig.homePageShowCounts++;
                LockSharedPrefs.getInstance().putInt(homeActivity, "home_page_show_counts", lockConfig.homePageShowCounts, false);
                // A stored value of 0 means no scan has been recorded yet.
                Long lastScanTime = LockSharedPrefs.getInstance().getLong2(homeActivity, "scan_junk_time");
                // A scan counts as recent when less than the configured hours (default 24, so 24 *
                // 60 * 60 * 1000 = 86,400,000 ms) have passed and a time was ever recorded; a zero
                // time always goes to the scan branch. The product is computed in int, so it stays
                // exact only up to 596 hours.
                if (System.currentTimeMillis() - lastScanTime < LockPrefs.getIntPref(homeActivity, "interval_junk_scan_time", 24) * 60 * 60 * 1000 && lastScanTime != 0) {
                    // Inside the recent window no scan runs; only the stored
                    // nedd_show_scan_animation flag decides whether the animation plays.
                    if (Boolean.valueOf(LockSharedPrefs.getInstance().getBoolean2(homeActivity, "nedd_show_scan_animation", false))) {
                        homeActivity.showJunkAnimation();
                    }
                } else {
                    Objects.requireNonNull(JunkScanActivity.Companion);
                    CleanerSettings cleanerSettings = CleanerSettings.INSTANCE;
                    Objects.requireNonNull(cleanerSettings);
                    // The fake size is created at most once: only while no fake-junk creation time
                    // is recorded and is_had_product is unset, and that flag is set right below.
                    if (cleanerSettings.getLastCreateFakeJunkTime() == 0 && !AnalyticsTracker.getInstance().getBoolean(AppHelpers.getAppContext(), "is_had_product", false)) {
                        // Random fake junk size between 1024 and 1536 MB
                        long fakeJunkSize = ((long) (new Random().nextInt(513) + 1024)) * 1024 * 1024;
                        // nextInt(513) yields 0..512, so the size is 1024..1536 MiB in bytes; for
                        // example 1100 gives 1,153,433,600. The same value becomes both the fake
                        // junk size and the last scan size.
                        cleanerSettings.setFakeJunkFilesSize(fakeJunkSize);
                        cleanerSettings.setLastScanSize(fakeJunkSize);
                        AnalyticsTracker.getInstance().putBoolean(AppHelpers.getAppContext(), "is_had_product", true);
                        StringBuilder builder = new StringBuilder().append("DeepDefaultSize:");
                        String sizeText;
                        // The formatted text is used only for the log line. The zero branch is
                        // never taken here, because the size is at least 1 GiB.
                        if (fakeJunkSize <= 0) {
                            Object[] args = new Object[1];
                            AppResources appResources = AppResources.INSTANCE;
                            args[0] = AppResources.getString3(R.string.size_unit_B);
                            sizeText = String.format("0 %s", Arrays.copyOf(args, 1));
                        } else {
                            String[] units = new String[5];
                            AppResources appResources = AppResources.INSTANCE;
                            units[0] = AppResources.getString3(R.string.size_unit_B);
                            units[1] = AppResources.getString3(R.string.size_unit_kb);
                            units[2] = AppResources.getString3(R.string.size_unit_Mb);
                            units[3] = AppResources.getString3(R.string.size_unit_gb);
                            units[4] = AppResources.getString3(R.string.hider_size_unit_tb);
                            double size = fakeJunkSize;
                            // The unit index is the floor of log base 1024 of the size:
                            // 1,153,433,600 bytes gives 3, the gigabyte unit, and 1,153,433,600 /
                            // 1024^3 = 1.074..., which the pattern prints as "1.07".
                            int unitIndex = (int) (Math.log10(size) / Math.log10(1024.0d));
                            // Grouping and decimal separators follow the device's default locale.
                            sizeText = new DecimalFormat("#,##0.##", new DecimalFormatSymbols(Locale.getDefault()))
                                    .format(size / Math.pow(1024.0d, unitIndex)) + " " + units[unitIndex];
                        }
                        Logger.log(builder.append(sizeText).toString());
                    }
                    // The time is stamped before the scan is launched, so another run inside the
                    // interval takes the first branch even while this scan is still in progress.
                    LockSharedPrefs.getInstance().putLong(homeActivity, "scan_junk_time", System.currentTimeMillis());
                    JunkScanViewModel junkScanViewModel = new JunkScanViewModel();
                    JunkScanHomeCallback junkScanHomeCallback = new JunkScanHomeCallback(homeActivity);
                    // A fresh view model is created each time, and its scope runs a
                    // StartScanCoroutine that reports back through a callback wrapping the
                    // activity.
                    FlowUtils.launch(ViewModelKt.getViewModelScope(junkScanViewModel), null, 0, new StartScanCoroutine(junkScanViewModel, true, junkScanHomeCallback, null), 3, null);
                }
                // Written on every run of case 1, whichever branch was taken.
                LogUtil.logDefault("isNewFeatureUser:" + LockConfig.getInstance(homeActivity).shouldShowLikeDialog(homeActivity));
                return;
            case 2:
                LockEmptyActivity lockEmptyActivity = (LockEmptyActivity) this.target;
                RetryController.RetryListener retryListener = LockEmptyActivity.adHolder;
                // Nothing at all happens once the activity is no longer alive.
                if (lockEmptyActivity.isActivityAlive()) {
                    // Fingerprint authentication starts only when isReady is true and adHolder is
                    // non-null.
                    if (!(!LockEmptyActivity.isReady || LockEmptyActivity.adHolder == null)) {
                        // The helper is created lazily and reused. If creation returns null,
                        // authentication is skipped, but the fingerprint_show event is still sent.
                        if (lockEmptyActivity.adHelper == null) {
                            lockEmptyActivity.adHelper = FingerprintAvailability.createFingerprintState(lockEmptyActivity);
                        }
                        if (lockEmptyActivity.adHelper != null) {
                            LogUtil.logDefault("LockEmptyActivity startAuthenticate");
                            lockEmptyActivity.adHelper.startAuthenticate(5, LockEmptyActivity.adHolder);
                            LockEmptyActivity.adShowing = true;
                        }
                        AnalyticsSender.sendGaEvent(lockEmptyActivity, "fingerprint_show", "");
                    }
                    // The third ad is requested at most once per activity. If the container tag is
                    // not Integer 1, adRequested stays false, so a later run can try again.
                    if (!lockEmptyActivity.adRequested) {
                        ViewGroup viewGroup = LockEmptyActivity.adContainer;
                        // The tag is cast to Integer, so a container tagged with another type
                        // would throw here.
                        if ((viewGroup == null || viewGroup.getTag() == null || ((Integer) LockEmptyActivity.adContainer.getTag()).intValue() != 1) ? false : true) {
                            lockEmptyActivity.adRequested = true;
                            lockEmptyActivity.loadThirdLockAd();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 3:
                GD7 countdown = (GD7) this.target;
                // Reads and writes of k, l and m all happen under the monitor of countdown.a; the
                // nested lock below re-enters the same monitor.
                synchronized (countdown.a) {
                    // While l is set, the step does nothing and k is left unchanged.
                    if (!countdown.l) {
                        countdown.k--;
                        long remaining = countdown.k;
                        // Reaching exactly zero calls a() once; going below zero stores a new
                        // IllegalStateException in m instead. For example, k = 1 drops to 0 and
                        // calls a(), and a later run drops it to -1 and records the exception.
                        if (remaining <= 0) {
                            if (remaining < 0) {
                                IllegalStateException illegalStateException = new IllegalStateException();
                                synchronized (countdown.a) {
                                    countdown.m = illegalStateException;
                                }
                            } else {
                                countdown.a();
                            }
                        }
                    }
                }
                return;
            case 4:
                D0O7 owner = (D0O7) this.target;
                Map<String, String> map = D0O7.N;
                // Case 4 only calls z() on the target.
                owner.z();
                return;
            // The target is cast first to MR7.BM1 and then to KR7 before r() is called.
            case 5:
                ((KR7) (MR7.BM1) this.target).r();
                return;
            // Cases 6 to 15 each pass the target to a single SDK method and add no logic; each
            // tag's target must have the exact type cast in its case.
            case 6:
                AFMIC$FA1.j((AFMIC) this.target);
                return;
            case 7:
                AIMIC.g0((AIMIC) this.target);
                return;
            case 8:
                AQMIC.a0((EEMIC) this.target);
                return;
            case 9:
                AVMIC.s((AVMIC) this.target);
                return;
            case 10:
                BLMIC.i((BKMIC) this.target);
                return;
            case 11:
                // For tag 11 the target must be a HashMap, and for tag 12 a WeakReference.
                DOMIC.c((HashMap) this.target);
                return;
            case 12:
                FOMIC.e((WeakReference) this.target);
                return;
            case 13:
                QMIC.j((QMIC) this.target);
                return;
            case 14:
                InMobiUnifiedIdService.c((InMobiUnifiedIdInterface) this.target);
                return;
            case 15:
                ((L2TMC) this.target).a();
                return;
            case 16:
                // checkNotNullParameter throws before the callback runs if the target is null.
                Function0 callback = (Function0) this.target;
                ArrayList<String> arrayList = MediaTypes.hiddenFolders;
                Intrinsics.checkNotNullParameter(callback, "$callback");
                callback.invoke();
                return;
            case 17:
                ViewPagerActivity viewPagerActivity = (ViewPagerActivity) this.target;
                Intrinsics.checkNotNullParameter(viewPagerActivity, "this$0");
                // All the work of case 17 happens in runDelayedTask.
                viewPagerActivity.runDelayedTask();
                return;
            case 18:
                FragmentHost fragmentHost = (FragmentHost) this.target;
                int hostState = FragmentHost.defaultState;
                Intrinsics.checkNotNullParameter(fragmentHost, "this$0");
                // When shouldHideOverlays is false, the overlay and the play outline are both left
                // as they are.
                if (fragmentHost.shouldHideOverlays) {
                    if (!fragmentHost.keepOverlayView) {
                        View view = fragmentHost.overlayView;
                        if (view != null) {
                            // The overlay stays visible when keepOverlayView is set.
                            view.setVisibility(View.GONE);
                        }
                    }
                    // A null mView throws UninitializedPropertyAccessException naming mView; the
                    // throw null after it is never reached, because that call always throws.
                    View view2 = fragmentHost.mView;
                    if (view2 != null) {
                        // If the layout has no video_play_outline view, the step silently does
                        // nothing.
                        Object findViewById = view2.findViewById(R.id.video_play_outline);
                        if (findViewById != null) {
                            ((ImageView) findViewById).setVisibility(View.GONE);
                            return;
                        }
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    throw null;
                }
                return;
            case 19:
                MediaSideScroll mediaSideScroll = (MediaSideScroll) this.target;
                int scrollState = MediaSideScroll.defaultState;
                Intrinsics.checkNotNullParameter(mediaSideScroll, "this$0");
                TextView textView = mediaSideScroll.percentTextView;
                ViewPropertyAnimator animate;
                // Only the alpha is animated, so the text view keeps its place in the layout. A
                // null view skips the fade, but the dismiss log line is still written.
                if (!(textView == null || (animate = textView.animate()) == null)) {
                    animate.alpha(0.0f);
                }
                Analytics.log("MediaSideScroll brightnessPercentChanged dismiss");
                return;
            case 20:
                MediaItem item = (MediaItem) this.target;
                int selectedCount = AlbumHelper.selectedCount;
                // The store is built from the application context before the null check, so it is
                // created even when item is null.
                PrivateFileStore fileStore = new PrivateFileStore(AppContextHolder.Companion.getContext());
                if (item != null) {
                    // The folder is looked up by the item's path. A match reuses its id; otherwise
                    // a new folder record, named after the path and stamped with the current time,
                    // is inserted, and the id returned by insertFolder is used.
                    AlbumCheckResult findFolder = fileStore.findFolder(item.path);
                    if (findFolder != null) {
                        item.folderId = findFolder.id;
                    } else {
                        String str = item.path;
                        AlbumCheckResult model = new AlbumCheckResult();
                        model.lastModified = System.currentTimeMillis();
                        model.setName(str);
                        item.folderId = fileStore.insertFolder(model);
                    }
                    // lastAccess is reset to 0 on both paths before the item is saved.
                    item.lastAccess = 0;
                    fileStore.saveFile(item);
                    return;
                }
                return;
            case 21:
                FolderPickerFragment folderPickerFragment = (FolderPickerFragment) this.target;
                int none = FolderPickerFragment.NONE;
                Intrinsics.checkNotNullParameter(folderPickerFragment, "this$0");
                // The loader receives the fragment's itemsByPath and a listener that wraps the
                // fragment.
                new FileListLoader().load(folderPickerFragment.itemsByPath, new FolderPickerListener(folderPickerFragment));
                return;
            default:
                MediaPickerFragment mediaPickerFragment = (MediaPickerFragment) this.target;
                Intrinsics.checkNotNullParameter(mediaPickerFragment, "this$0");
                // The refresh layout is a late-initialized property: if it is null, the error
                // names media_refresh_layout, and the spinner is shown only when it is set.
                SwipeRefreshLayout swipeRefreshLayout = mediaPickerFragment.mediaRefreshLayout;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("media_refresh_layout");
                    throw null;
                }
        }
    }
}
