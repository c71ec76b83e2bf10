/*
 * Binds recycle-bin entries through BaseListAdapter with the recycle_folder_list_item layout. Each
 * row shows a thumbnail, a video badge, a check state and a caption. Selection is keyed by path in
 * the shared AlbumHelper.pathCache and drawn only while selectionMode is on. Each bind attaches
 * three listeners that capture this adapter and the row position: RecycleFolderOpenListener on the
 * empty check circle, RecycleItemClickListener for taps and RecycleItemLongClickListener for long
 * presses. They reach the activity by casting listener to RecycleActivityListener.
 */
package app.gallery.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.collections.CollectionUtilsKt;
import app.model.MediaItem;
import app.analytics.LocaleHelper;
import app.backup.AlbumHelper;
import app.backup.MediaFile;
import app.base.BaseListAdapter;
import app.base.ViewHolderHelper;

import gallery.hidepictures.photovault.lockgallery.ss.views.MySquareImageView;

import java.util.List;

import selravex.applockfinger.fingerprintapplock.R;

public class RecycleFolderAdapter extends BaseListAdapter {
    public Context context;
    public List<MediaFile> folders;
    /**
     * Not set by this class. While it is null, each of the three row listeners skips its work on
     * the activity.
     */
    public RecycleSelectionListener listener;
   	public boolean rtl;
    public boolean selectionMode = false;
    /**
     * When true, the caption shows the file's name instead of the days left.
     */
    public boolean showFolderNote = false;

    public interface RecycleSelectionListener {
    }
    

    @Override
    public void bindItem(ViewHolderHelper viewHolderHelper, Object item, int position) {
        // The thumbnail comes from the item argument, while selection, caption and badge read
        // folders at position. The constructor hands the same folders list to BaseListAdapter.
        MediaFile recycleMediaFile = (MediaFile)item;
        MySquareImageView iconView = (MySquareImageView)viewHolderHelper.getView(R.id.recycle_icon);
        ImageView unCheckIcon = (ImageView)viewHolderHelper.getView(R.id.recycle_medium_uncheck);
        ImageView checkIcon = (ImageView)viewHolderHelper.getView(R.id.recycle_medium_check);
        ImageView videoFlag = (ImageView)viewHolderHelper.getView(R.id.video_flag);
        TextView messageTip = (TextView)viewHolderHelper.getView(R.id.recycle_message_tip);
        View checkBackground = viewHolderHelper.getView(R.id.recycle_medium_check_bg);


        RequestBuilder<Drawable> request = Glide.with(this.context)
            .load(recycleMediaFile.path)
            .centerCrop()
            .skipMemoryCache(false);
            request.into(iconView);

        
        MediaFile folder = folders.get(position);
        // A selected file shows the check and its background, an unselected one shows only the
        // empty circle, and outside selection mode all three are hidden. Every branch sets all
        // three because row views are reused.
        if (selectionMode) {
            if (AlbumHelper.pathCache.containsKey(folder.path)) {
                checkIcon.setVisibility(View.VISIBLE);
                checkIcon.setImageResource(this.rtl ? R.drawable.ic_vault_ok_rtl : R.drawable.ic_vault_ok);
                unCheckIcon.setVisibility(View.GONE);
                checkBackground.setVisibility(View.VISIBLE);
            } else {
                checkBackground.setVisibility(View.GONE);
                unCheckIcon.setVisibility(View.VISIBLE);
                checkIcon.setVisibility(View.GONE);
            } 
        } else {
            checkBackground.setVisibility(View.GONE);
            unCheckIcon.setVisibility(View.GONE);
            checkIcon.setVisibility(View.GONE);
        }


        if (this.showFolderNote) {
            messageTip.setText(this.folders.get(position).name);
		} else {
            // Items stay in the recycle bin for 30 days
            int remainDays = 30 - CollectionUtilsKt.daysSince(this.folders.get(position).lastAccess);
            // If daysSince returns 28, remainDays is 2 and the achievement_combo string is used.
            // At 29 it is 1, and that value, like zero or a negative one, uses the count_day
            // string.
            if (remainDays > 1) {
                messageTip.setText(this.context.getResources().getString(R.string.achievement_combo, new Object[]{String.valueOf(remainDays)}));
            } else {
                messageTip.setText(this.context.getResources().getString(R.string.count_day, new Object[]{String.valueOf(remainDays)}));
            }
        }
       
       // Only videos show the video badge.
       if (this.folders.get(position).kind == MediaItem.TYPE_VIDEOS) {
            videoFlag.setVisibility(View.VISIBLE);
       } else {
            videoFlag.setVisibility(View.GONE);
       }
       // Positions are captured at bind time, so the folders list must not be reordered or shrunk
       // before the rows are bound again.
       unCheckIcon.setOnClickListener(new RecycleFolderOpenListener(this, position));
       viewHolderHelper.itemView.setOnClickListener(new RecycleItemClickListener(this, folder, position));
       viewHolderHelper.itemView.setOnLongClickListener(new RecycleItemLongClickListener(this, position));
    }
	
	public RecycleFolderAdapter(Context context, List<MediaFile> folders) {
		super(context, folders, R.layout.recycle_folder_list_item);
        this.context = context;
        this.folders = folders;
        this.rtl = LocaleHelper.isRtlLayout(context);
    }
}
