/*
 * Makes the same view updates as MediaLoadedUpdater after a media load, with one difference. The
 * argument passed to showMediaItems depends on whether the item count changed between the cached
 * result and the new one.
 */
package app.folderpicker;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import def.toast.ViewUtil;
import kotlin.jvm.internal.Ref.IntRef;

import gallery.hidepictures.photovault.lockgallery.lib.mm.views.MyRecyclerView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 加载
 */
public final class MediaLoadedWithSizeUpdater implements Runnable {
    public final MediaPickerFragment fragment;
    public final int loadIndex;
    public final IntRef videoCount;
    public final ArrayList media;
    public final boolean fromCache;
    public final IntRef cacheSize;
    public final IntRef newSize;

    public MediaLoadedWithSizeUpdater(MediaPickerFragment fragment, int loadIndex, IntRef videoCount, ArrayList media, boolean fromCache, IntRef cacheSize, IntRef newSize) {
        this.fragment = fragment;
        this.loadIndex = loadIndex;
        this.videoCount = videoCount;
        this.media = media;
        this.fromCache = fromCache;
        this.cacheSize = cacheSize;
        this.newSize = newSize;
    }

    @Override
    public final void run() {
        fragment.updateTitle(loadIndex, videoCount.element);

        SwipeRefreshLayout refreshLayout = fragment.mediaRefreshLayout;
        refreshLayout.setRefreshing(false);

        View emptyLayout = fragment.emptyLayout;
        // The empty view is visible only for an empty, non-cached list outside the recycle bin
        // folder and the "favorites" path. The grid's visibility then mirrors it.
        ViewUtil.setVisibleIf(emptyLayout, media.isEmpty() && !fromCache && !fragment.isRecycleBinFolder() && !Objects.equals(fragment.dirPath, "favorites"));

        MyRecyclerView mediaGrid = fragment.mediaGrid;
        ViewUtil.setVisibleIf(mediaGrid, ViewUtil.isGone(fragment.emptyLayout));
        // Passes false when both counts match, for example 40 cached and 40 new items, and true
        // for 40 against 42.
        fragment.showMediaItems(cacheSize.element != newSize.element);
    }
}
