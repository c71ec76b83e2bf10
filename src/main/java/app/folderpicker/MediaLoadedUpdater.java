/*
 * Applies a finished media load to the MediaPickerFragment views. It updates the title from the
 * load index and video count, stops the refresh spinner, switches between the empty view and the
 * grid, and shows the items.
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
public final class MediaLoadedUpdater implements Runnable {
    public final MediaPickerFragment fragment;
    public final int loadIndex;
    public final IntRef videoCount;
    public final ArrayList media;
    public final boolean fromCache;

    public MediaLoadedUpdater(MediaPickerFragment fragment, int loadIndex, IntRef videoCount, ArrayList media, boolean fromCache) {
        this.fragment = fragment;
        this.loadIndex = loadIndex;
        this.videoCount = videoCount;
        this.media = media;
        this.fromCache = fromCache;
    }

    @Override
    public final void run() {
        fragment.updateTitle(loadIndex, videoCount.element);

        SwipeRefreshLayout refreshLayout = fragment.mediaRefreshLayout;
        refreshLayout.setRefreshing(false);

        View emptyLayout = fragment.emptyLayout;
        // The empty view shows only for an empty list that did not come from cache, outside the
        // recycle bin folder and the "favorites" path. The grid shows exactly when the empty view
        // is gone.
        ViewUtil.setVisibleIf(emptyLayout, media.isEmpty() && !fromCache && !fragment.isRecycleBinFolder() && !Objects.equals(fragment.dirPath, "favorites"));

        MyRecyclerView mediaGrid = fragment.mediaGrid;
        ViewUtil.setVisibleIf(mediaGrid, ViewUtil.isGone(fragment.emptyLayout));
        fragment.showMediaItems(true);
    }
}
