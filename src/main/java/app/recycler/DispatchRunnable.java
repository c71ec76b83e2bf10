/*
 * One Runnable type that carries two untyped arguments and an integer choosing which action run
 * performs. Each case casts first and second to the types it expects, so a mismatched pairing
 * fails with ClassCastException when run. The actions range from reading RecyclerView layout state
 * and applying a seek map to a stream period, to wrapping a task with thread settings or failure
 * reporting, to finishing an unhide in the media viewer. Nothing is kept between runs; all state
 * lives in the two arguments.
 */
package app.recycler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.StrictMode;
import android.widget.ImageView;

import cylalin.recyclerview.widget.BWRA;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.inmobi.media.AFMIC;
import com.inmobi.media.AFMIC$GA1;
import com.inmobi.media.CNMIC;
import com.inmobi.media.DCMIC;
import com.inmobi.media.IGMIC;
import com.my.target.E9TMC;

import app.analytics.AnalyticsSender;
import app.model.MediaItem;
import kotlin.jvm.internal.Intrinsics;
import def.util.Defaults;
import def.toast.Toaster;
import def.events.RefreshEvent;
import app.properties.ProgressDialogHelper;
import app.media.ToastUtils;
import def.source.StreamPeriod;
import def.source.StreamSource;
import org.greenrobot.eventbus.EventBus;
import def.covers.UpdateCoversRunnable;
import def.concurrent.ThreadSettings;
import def.concurrent.TaskRunner;
import def.seek.SeekMap;

import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * Runs one of several bundled actions, selected by {@code switching_field}.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Values 0 to 10 each have their own case; any other value runs the default unhide action.
     */
    public final int switching_field;
    public final Object first;
    public final Object second;

    public DispatchRunnable(Object obj, Object obj2, int i) {
        this.switching_field = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (this.switching_field) {
            case 0: {
                RecyclerView.LayoutManager or1 = (RecyclerView.LayoutManager) this.first;
                RecyclerScrollHelper helper = (RecyclerScrollHelper) this.second;
                // Both arguments must be non-null, or these checks throw.
                Intrinsics.checkNotNullParameter(or1, "$manager");
                Intrinsics.checkNotNullParameter(helper, "this$0");
                StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) or1;
                int spanCount = manager.getSpanCount();
                // One slot is passed in for each span, so the returned array has spanCount
                // entries.
                int[] positions = manager.findLastCompletelyVisibleItemPositions(new int[spanCount]);
                // Highest last visible position over all spans; the result is not used.
                int last = -1;
                if (spanCount != 0) {
                    for (int position : positions) {
                        if (position > last) {
                            last = position;
                        }
                    }
                }
                helper.adapter.getItemCount();
                return;
            }
            case 1: {
                StreamPeriod period = (StreamPeriod) this.first;
                SeekMap seekMap = (SeekMap) this.second;
                // When the period already has stream headers, the given map is replaced by an
                // unseekable one, but the duration and seekability below still come from the given
                // map.
                period.seekMap = period.streamHeaders == null ? seekMap : new SeekMap.Unseekable(-9223372036854775807L, 0L);
                period.durationUs = seekMap.getDurationUs();
                // Live needs both an unknown length and the unset-duration sentinel from the map;
                // the data type follows from that.
                boolean live = !period.lengthKnown && seekMap.getDurationUs() == -9223372036854775807L;
                period.live = live;
                period.dataType = live ? 7 : 1;
                StreamPeriod.Listener listener = period.listener;
                long durationUs = period.durationUs;
                boolean seekable = seekMap.isSeekable();
                boolean isLive = period.live;
                ((StreamSource) listener).onSourceInfoRefreshed(durationUs, seekable, isLive);
                // The listener hears the refreshed info before finishPrepare runs, and
                // finishPrepare runs only while the period is not yet prepared.
                if (!period.prepared) {
                    period.finishPrepare();
                }
                return;
            }
            case 2:
                BWRA.d(this.first);
                throw null;
            case 3: {
                Toaster.Listener listener = (Toaster.Listener) this.first;
                Exception exception = (Exception) this.second;
                Toaster toaster = listener.toaster;
                int sdkInt = Defaults.SDK_INT;
                // The exception is handed to the toaster that the listener holds.
                toaster.onError(exception);
                return;
            }
            case 4: {
                ThreadSettings settings = (ThreadSettings) this.first;
                Runnable runnable = (Runnable) this.second;
                // Priority and policy are set on the thread calling run, before the wrapped task,
                // so the task runs under them; a null policy leaves the thread's current policy in
                // place.
                android.os.Process.setThreadPriority(settings.priority);
                StrictMode.ThreadPolicy policy = settings.policy;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }
                runnable.run();
                return;
            }
            case 5: {
                Runnable runnable = (Runnable) this.first;
                TaskRunner.TaskCallback callback = (TaskRunner.TaskCallback) this.second;
                // A failure is reported to the callback first and then rethrown, so callers still
                // see it.
                try {
                    runnable.run();
                    return;
                } catch (Exception e) {
                    ((TaskFailureHandler) callback).onFailure(e);
                    throw e;
                }
            }
            case 6:
                // Cases 6, 7, 8 and 10 only forward both arguments to static methods of other
                // classes.
                AFMIC$GA1.c((AFMIC) this.first, (WeakReference) this.second);
                return;
            case 7:
                DCMIC.h((DCMIC) this.first, (CNMIC) this.second);
                return;
            case 8:
                IGMIC.c((String) this.first, (Map) this.second);
                return;
            case 9: {
                ImageView imageView = (ImageView) this.first;
                Drawable drawable = (Drawable) this.second;
                // The view must be non-null; the drawable is set as given.
                Intrinsics.checkNotNullParameter(imageView, "$imageView");
                imageView.setImageDrawable(drawable);
                return;
            }
            case 10:
                E9TMC.b((E9TMC) this.first, (Context) this.second);
                return;
            default: {
                MediaItem currentMedia = (MediaItem) this.first;
                ViewPagerActivity activity = (ViewPagerActivity) this.second;
                Intrinsics.checkNotNullParameter(currentMedia, "$currentMedia");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String path = currentMedia.path;
                // Adding the path first makes the filter below drop the current item as well; the
                // path is removed again after the dialog is dismissed.
                activity.unhidingPaths.add(path);
                Iterable items = activity.items;
                ArrayList<Object> list = new ArrayList<>();
                // Keep only the items that are not being unhidden.
                for (Object item : items) {
                    MediaItem mediaItem = (MediaItem) item;
                    if (!activity.unhidingPaths.contains(mediaItem.path)) {
                        list.add(item);
                    }
                }
                // The filtered list is handed to the UI thread, while the remaining steps run
                // right here and not inside that task.
                activity.runOnUiThread(new UpdateCoversRunnable(activity, list, 10));
                // The loader reference is dropped, and the progress dialog is dismissed if there
                // is one.
                activity.mediaLoader = null;
                ProgressDialogHelper dialog = activity.fileOperation;
                if (dialog != null) {
                    dialog.dismiss();
                }
                activity.unhidingPaths.remove(currentMedia.path);
                // A success toast, a RefreshEvent on the default EventBus and an analytics event
                // follow.
                ToastUtils.show(activity, activity.getString(R.string.unhide_successfully), false, false);
                EventBus.getDefault().post(new RefreshEvent());
                AnalyticsSender.sendEvent(activity, "detail_unhide_ok_toast", "");
                return;
            }
        }
    }
}
