/*
 * Grid of mixed media whose selection lives outside the adapter, in the shared
 * AlbumHelper.pendingItems. Tapping a row toggles its item there, reports the count and an
 * all-selected flag to the MediaSelectionListener, and redraws the whole grid. Tapping the zoom
 * icon goes instead to onItemClicked through ItemCheckClickListener. Binding draws check marks
 * from pendingItems. For a video with no known duration, it starts a background lookup that writes
 * the duration into the item and updates the row on the UI thread.
 */
package app.gallery.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.analytics.ExecutorHolder;
import app.analytics.LocaleHelper;
import app.backup.AlbumHelper;
import app.ui.helpers.ViewHelper;
import app.model.BaseMediaItem;
import app.model.MediaItem;
import app.lock.support.DialogThemer;

import java.util.List;

import selravex.applockfinger.fingerprintapplock.R;

public class MixedMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public Activity activity;
    public List<BaseMediaItem> items;
    public MediaSelectionListener listener;
    public boolean rtl;

    public interface MediaSelectionListener {
        void onSelectionChanged(int count, boolean allSelected);
        void onItemClicked(MediaItem item);
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a MediaItem, which onBindViewHolder sets, react to a tap.
        if (v.getTag() instanceof MediaItem) {
            MediaItem item = (MediaItem)v.getTag();
            if (AlbumHelper.pendingItems.contains(item)) AlbumHelper.pendingItems.remove(item);
            else AlbumHelper.pendingItems.add(item);
            // allSelected compares the size of the shared pendingItems with this adapter's row
            // count. With 6 rows it becomes true at 6 or more pending items; that count includes
            // rows that are not MediaItem and items added to pendingItems anywhere else.
            listener.onSelectionChanged(AlbumHelper.pendingItems.size(), selectedCount() >= getItemCount());
            // Redraws every row, not just the tapped one.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.items == null ? 0 : this.items.size();
    }

	public int selectedCount() {
        return AlbumHelper.pendingItems.size();
    }

    public int getSelectedCount() {
        return selectedCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseMediaItem baseMediaItem = this.items.get(position);
        // Entries that are not MediaItem are skipped, so a recycled holder keeps whatever it
        // showed before.
        if (!(baseMediaItem instanceof MediaItem)) {
            return;
        } else {
            MediaItem item = (MediaItem)baseMediaItem;
            MediaViewHolder viewHolder = (MediaViewHolder)holder;
            if (item.isVideo()) {
                viewHolder.durationText.setVisibility(View.VISIBLE);
                // A positive stored duration is formatted directly. Zero or less starts a lookup
                // when the path is non-empty; with an empty path, the now-visible label keeps its
                // previous text.
                if (item.duration > 0) {
                    viewHolder.durationText.setText(DialogThemer.formatDuration(Integer.parseInt(String.valueOf(item.duration))));
                } else if (!TextUtils.isEmpty(item.path)) {
                	// Loads the duration off the UI thread and updates the row afterwards
                	class DurationLoadTask implements Runnable {
                        @Override
                        public void run() {
                            int videoDuration = ViewHelper.getVideoDuration(item.path);
                            MediaItem targetItem = item;
                            // Storing the result in the item means the next bind of this item
                            // takes the direct branch above. A lookup that yields zero or less is
                            // repeated on the next bind.
                            targetItem.duration = videoDuration;
                            Activity activity = MixedMediaAdapter.this.activity;
                            activity.runOnUiThread(() -> {
                                // The holder may have been reused for another item while the
                                // lookup ran. The tag set at the end of onBindViewHolder is
                                // compared by identity, so only a row still showing this item is
                                // updated. That tag is set on the UI thread before this posted
                                // callback can run.
                                if (viewHolder.itemView.getTag() == targetItem) {
                                    viewHolder.durationText.setText(DialogThemer.formatDuration(targetItem.duration));
                                }
                            });
                        }
                    }
                    // Each bind of a video without a duration submits a new task to this executor.
                    ExecutorHolder.getExecutor(10).execute(new DurationLoadTask());
                }
            } else {
                viewHolder.durationText.setVisibility(View.GONE);
            }

            // Both branches set all three views because holders are reused. A selected item shows
            // the check and its background and hides the zoom icon.
            if (AlbumHelper.pendingItems.contains(item)) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
                viewHolder.checkIcon.setImageResource(rtl ? R.drawable.ic_vault_ok_rtl : R.drawable.ic_vault_ok);
                viewHolder.checkBackground.setVisibility(View.VISIBLE);
                viewHolder.zoomIcon.setVisibility(View.GONE);
            } else {
                viewHolder.checkIcon.setVisibility(View.GONE);
                viewHolder.checkBackground.setVisibility(View.GONE);
                viewHolder.zoomIcon.setVisibility(View.VISIBLE);
            }

            ImageView imageView = viewHolder.thumbnail;
            // A keyed tag, so storing the path does not replace the plain tag set on itemView
            // below.
            imageView.setTag(imageView.getId(), item.path);
            Glide.with(this.activity)
                .load(item.path)
                .centerCrop()
                .error(item.isVideo() ? R.drawable.ic_video_list_error : R.drawable.ic_media_thumb_error)
                .skipMemoryCache(false)
                .into(viewHolder.thumbnail);
			// The zoom icon reports the item through the listener, while a tap on the row itself
			// toggles selection in onClick.
			viewHolder.zoomIcon.setOnClickListener(new ItemCheckClickListener(MixedMediaAdapter.this, item));
            viewHolder.itemView.setTag(item);
            viewHolder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is ignored.
        return new MediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_grid_black, parent, false));
    }

    /**
     * Looks up the row's views by id in the item_video_grid_black layout, the same layout
     * VideoGridAdapter inflates.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public final View checkBackground;
        public final ImageView checkIcon;
        public final TextView durationText;
        public final ImageView thumbnail;
        public final ImageView zoomIcon;

        public MediaViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView)view.findViewById(R.id.icon);
            this.durationText = (TextView)view.findViewById(R.id.duration);
            this.checkIcon = (ImageView)view.findViewById(R.id.medium_check);
            this.checkBackground = view.findViewById(R.id.medium_check_bg);
            this.zoomIcon = (ImageView)view.findViewById(R.id.medium_zoom);
        }
    }
	
	public MixedMediaAdapter(Activity activity, List<BaseMediaItem> items, MediaSelectionListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        // Read once here; it picks the mirrored check drawable when a row is selected.
        this.rtl = LocaleHelper.isRtlLayout(activity);
    }
}
