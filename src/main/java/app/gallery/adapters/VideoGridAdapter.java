/*
 * Grid of private-folder media files. A tap either opens the file in ViewPagerActivity or, in
 * selection mode, toggles its path in the shared AlbumHelper.pathCache. Outside selection mode, a
 * long press restarts the selection with only the pressed file and asks the owning
 * PrivateFileListFragment to enter selection mode. The listener must be a
 * FragmentSelectionListener, because clicks reach the fragment through its fragment field. The
 * zoom icon opens the file through VideoOpenClickListener.
 */
package app.gallery.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cylalin.activity.AppHelpers;
import androidx.recyclerview.widget.RecyclerView;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.analytics.LocaleHelper;
import app.backup.AlbumHelper;
import app.backup.MediaFile;
import app.folderpicker.PrivateFileListFragment;
import app.lock.support.DialogThemer;
import app.model.MediaItem;

import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity;

import java.util.List;
import java.util.Objects;

import selravex.applockfinger.fingerprintapplock.R;

public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    public Context context;
    public List<MediaFile> items;
    public VideoSelectionListener listener;
    public boolean rtl;
    /**
     * Read at bind time to draw the check marks and to decide whether a row gets a long-press
     * handler. onClick reads it to choose between toggling and opening.
     */
    public boolean selectionMode;

    public interface VideoSelectionListener {
        void onSelectionChanged(int size, boolean allSelected);
    }

    /**
     * Compares the size of the whole shared cache with this grid's row count, so with 10 rows it
     * is true at 10 or more cached paths.
     */
    public boolean allSelected() {
        return AlbumHelper.pathCache.size() >= this.getItemCount();
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        String durationText;
        MediaFile item = items.get(i);
        VideoViewHolder videoHolder = (VideoViewHolder)viewHolder;

        // Only videos with a non-negative duration show the label; every other item hides it.
        if (item.kind == MediaItem.TYPE_VIDEOS && item.duration >= 0) {
            // The duration's decimal text is parsed back to an int for formatDuration.
            durationText = DialogThemer.formatDuration(Integer.parseInt(String.valueOf(item.duration)));
            videoHolder.durationText.setText(durationText);
            videoHolder.durationText.setVisibility(View.VISIBLE);
        } else {
            videoHolder.durationText.setVisibility(View.GONE);
        }

        // In selection mode, a selected row swaps the zoom icon for the check, and an unselected
        // row keeps the zoom icon. Outside selection mode the zoom icon is hidden along with the
        // check.
        if (this.selectionMode) {
            if (AlbumHelper.pathCache.containsKey(item.path)) {
                videoHolder.checkIcon.setVisibility(View.VISIBLE);
                videoHolder.checkIcon.setImageResource(this.rtl ? R.drawable.ic_vault_ok_rtl : R.drawable.ic_vault_ok);
                videoHolder.checkBackground.setVisibility(View.VISIBLE);
                videoHolder.zoomIcon.setVisibility(View.GONE);
            } else {
                videoHolder.checkIcon.setVisibility(View.GONE);
                videoHolder.checkBackground.setVisibility(View.GONE);
                videoHolder.zoomIcon.setVisibility(View.VISIBLE);
            }
        } else {
            videoHolder.checkIcon.setVisibility(View.GONE);
            videoHolder.checkBackground.setVisibility(View.GONE);
            videoHolder.zoomIcon.setVisibility(View.GONE);
        }

        // The signature from AppHelpers.fileSignature becomes part of Glide's cache key. A cached
        // thumbnail is reused only while that signature stays the same for the path.
        RequestBuilder<Drawable> request = Glide.with(this.context)
            .load(item.path)
            .signature(AppHelpers.fileSignature(item.path))
            .centerCrop()
            .error(item.kind == MediaItem.TYPE_VIDEOS ? R.drawable.ic_video_list_error : R.drawable.ic_media_thumb_error)
                .skipMemoryCache(false);
                
        request.into(videoHolder.thumbnail);
        videoHolder.zoomIcon.setOnClickListener(new VideoOpenClickListener(VideoGridAdapter.this, item));
        videoHolder.itemView.setTag(item);
        videoHolder.itemView.setOnClickListener(this);
        // In selection mode the row gets no long-press handler, so only onClick acts there.
        videoHolder.itemView.setOnLongClickListener(this.selectionMode ? null : this);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof MediaFile) {
            MediaFile item = (MediaFile)v.getTag();
            if (this.selectionMode) {
                if (AlbumHelper.pathCache.containsKey(item.path)) {
                    AlbumHelper.pathCache.remove(item.path);
                } else {
                    AlbumHelper.pathCache.put(item.path, item.mimeType);
                }

                FragmentSelectionListener selectionListener = (FragmentSelectionListener)this.listener;
                // The count reported is the size of the whole shared cache, not just this grid's
                // share.
                selectionListener.onSelectionChanged(AlbumHelper.pathCache.size(), this.allSelected());
                this.notifyDataSetChanged();
            } else {
                FragmentSelectionListener fsl = (FragmentSelectionListener)this.listener;
                PrivateFileListFragment frag = fsl.fragment;
                int folderNum = PrivateFileListFragment.folderNum;
                Objects.requireNonNull(frag);
                Intent intent = new Intent(frag.getActivity(), ViewPagerActivity.class);
                intent.putExtra("path", item.path);
                intent.putExtra("show_all", false);
                // The viewer also gets the fragment folder's timestamp and title and the static
                // folderNum. The result returns to the fragment with request code 52129.
                intent.putExtra("private_folder_id", frag.folder.timestamp);
                intent.putExtra("private_folder_name", frag.folder.title);
                intent.putExtra("show_private", true);
                intent.putExtra("folder_num", PrivateFileListFragment.folderNum);
                frag.startActivityForResult(intent, 52129, null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_grid_black, parent, false);
        return new VideoViewHolder(view);
    }


    /**
     * Holds the row views looked up by id in the item_video_grid_black layout.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public final View checkBackground;
        public final ImageView checkIcon;
        public final TextView durationText;
        public final ImageView thumbnail;
        public final ImageView zoomIcon;

        public VideoViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView)view.findViewById(R.id.icon);
            this.durationText = (TextView)view.findViewById(R.id.duration);
            this.checkIcon = (ImageView)view.findViewById(R.id.medium_check);
            this.checkBackground = view.findViewById(R.id.medium_check_bg);
            this.zoomIcon = (ImageView)view.findViewById(R.id.medium_zoom);
        }
    }

    
    @Override
	public boolean onLongClick(View v) {
        if (!this.selectionMode) {
            String item = v.getTag() instanceof MediaFile ? ((MediaFile)v.getTag()).path : null;
            // Clearing first means a new selection always starts with exactly one path.
            // allSelected is then true only when the grid has at most one row.
            AlbumHelper.pathCache.clear();
            AlbumHelper.pathCache.put(item, ((MediaFile)v.getTag()).mimeType);
            FragmentSelectionListener selectionListener = (FragmentSelectionListener)this.listener;
            selectionListener.onSelectionChanged(AlbumHelper.pathCache.size(), this.allSelected());
            FragmentSelectionListener fsl = (FragmentSelectionListener)this.listener;
            PrivateFileListFragment frag = fsl.fragment;
            int folderNum = PrivateFileListFragment.folderNum;
            // Called after the listener has already been told about the one-item selection.
            frag.enterSelectionMode();
            return true;
        }
        // In selection mode the press is not consumed.
        return false;
    }
	
	public VideoGridAdapter(Context context, List<MediaFile> items, VideoSelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Read once here; it picks the mirrored check drawable for selected rows.
        this.rtl = LocaleHelper.isRtlLayout(context);
    }
	
}
