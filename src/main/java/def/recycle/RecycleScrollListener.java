/*
 * Scroll-state listener for the recycle grid. Glide requests tied to the activity are paused
 * during drag and fling and resumed once scrolling stops.
 */
package def.recycle;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import gallery.hidepictures.photovault.lockgallery.zl.activities.RecycleFolderActivity;

/** Thumbnails of the recycle bin grid load only while the grid is at rest. */
public class RecycleScrollListener extends RecyclerView.OnScrollListener {
    public final RecycleFolderActivity activity;

    public RecycleScrollListener(RecycleFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Glide.with rejects a destroyed activity, so scroll events that arrive late are ignored.
        if (activity.isDestroyed()) {
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Glide.with(activity).resumeRequests();
        } else {
            Glide.with(activity).pauseRequests();
        }
    }
}
