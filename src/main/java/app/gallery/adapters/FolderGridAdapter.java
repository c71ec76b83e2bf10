/*
 * Shows a grid of Directory folders with each one's name, media count, thumbnail and check marks,
 * and turns a tap into either opening a folder or toggling its selection, depending on
 * selectionMode. Selection is kept in selectedIds as hash codes of folder paths. onClick updates
 * it, reports the new media total and an all-selected flag to the FolderActionListener, then
 * rebinds only the tapped row so onBindViewHolder redraws its marks. Each bound row's container
 * carries its Directory as a tag, which is how onClick finds the folder.
 */
package app.gallery.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.analytics.LocaleHelper;
import app.holder.FolderViewHolder;
import def.model.Directory;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import selravex.applockfinger.fingerprintapplock.R;

public class FolderGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Holds path.hashCode() values rather than Directory objects, so a folder with an equal path
     * string counts as selected even in a rebuilt list. The linked set keeps the order in which
     * folders were picked.
     */
    public HashSet<Integer> selectedIds = new LinkedHashSet<Integer>();
    public Context context;
    public List<Directory> folders;
    public FolderActionListener listener;
    public boolean rtl;
    /**
     * When false, a tap opens the folder and no check marks are drawn. Both onBindViewHolder and
     * onClick branch on it.
     */
    public boolean selectionMode;

    /**
     * Called from onClick: onItemClicked outside selection mode, and onSelectionChanged after
     * every toggle inside it.
     */
    public interface FolderActionListener {
        void onItemClicked(Directory dir);
        void onSelectionChanged(int count, boolean allSelected);
    }

    /**
     * Sums mediaCount over the selected folders instead of counting folders. Picking folders that
     * hold 3 and 5 items returns 8. It walks the whole list on every toggle.
     */
    public final int selectedItemCount() {
        int count = 0;
        for (Directory folder : folders) {
            if (this.isSelected(folder)) {
                count += folder.mediaCount;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return this.folders.size();
    }

    public final boolean isSelected(Directory folder) {
        return selectedIds.contains(folder.path.hashCode());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FolderViewHolder folderHolder = (FolderViewHolder) viewHolder;
        // A position past the end of the list returns early and leaves the holder as it was.
        if (i >= this.getItemCount()) {
            return;
        }
        
        Directory folder = folders.get(i);
        // onClick reads this tag back to find the tapped folder.
        folderHolder.itemContainer.setTag(folder);
        folderHolder.nameText.setText(folder.name);
        folderHolder.countText.setText(String.valueOf(folder.mediaCount));
        // A null or empty thumbnail falls back to the default folder drawable. Otherwise, a failed
        // load shows the video error image when mediaTypes is 2 and the general error image for
        // any other value.
        if (!TextUtils.isEmpty(folder.thumbnail)) {
            RequestBuilder<Drawable> request = Glide.with(this.context)
                .load(folder.thumbnail)
                .centerCrop()
                .error(folder.mediaTypes == 2 ? R.drawable.ic_video_list_error : R.drawable.ic_media_thumb_error)
                .skipMemoryCache(false);
            request.into(folderHolder.thumbnail);
        } else {
            Glide.with(this.context)
                .load(R.drawable.ic_vault_folder_with_bg)
                .centerCrop().skipMemoryCache(false).into(folderHolder.thumbnail);
        }
        // Every branch sets all three marks because holders are reused. A picked folder shows the
        // check and its background, an unpicked one shows only uncheckIcon, and outside selection
        // mode all three are hidden.
        if (this.selectionMode) {
            if (this.isSelected(folder)) {
                folderHolder.checkIcon.setVisibility(View.VISIBLE);
                folderHolder.checkIcon.setImageResource(this.rtl ? R.drawable.ic_vault_ok_rtl : R.drawable.ic_vault_ok);
                folderHolder.checkBackground.setVisibility(View.VISIBLE);
                folderHolder.uncheckIcon.setVisibility(View.GONE);
            } else {
                folderHolder.checkIcon.setVisibility(View.GONE);
                folderHolder.checkBackground.setVisibility(View.GONE);
                folderHolder.uncheckIcon.setVisibility(View.VISIBLE);
            }
        } else {
            folderHolder.checkIcon.setVisibility(View.GONE);
            folderHolder.checkBackground.setVisibility(View.GONE);
            folderHolder.uncheckIcon.setVisibility(View.GONE);
        }
        folderHolder.itemContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Directory folder = (Directory) v.getTag();
        if (this.selectionMode) {
            if (this.isSelected(folder)) {
                selectedIds.remove(folder.path.hashCode());
            } else {
                selectedIds.add(folder.path.hashCode());
            }
            // The first argument is the media total from selectedItemCount, not the number of
            // folders. allSelected is true only when the number of stored hashes equals the row
            // count, for example 4 picked out of 4 rows.
            listener.onSelectionChanged(selectedItemCount(), getItemCount() == selectedIds.size());
            // Rebinds just the tapped row, located with indexOf on the current list, so only its
            // check marks are redrawn.
            notifyItemChanged(folders.indexOf(folder));
        } else {
            listener.onItemClicked(folder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_grid, parent, false);
        return new FolderViewHolder(itemView);
    }
	
	public FolderGridAdapter(Context context, List<Directory> folders, FolderActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.folders = folders;
        // Read once here; it picks the mirrored check drawable in onBindViewHolder.
        this.rtl = LocaleHelper.isRtlLayout(context);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

}
