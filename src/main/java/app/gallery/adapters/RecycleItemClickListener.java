/*
 * Handles a tap on a recycle-bin row. In selection mode it toggles the file's path in
 * AlbumHelper.pathCache, with the mimeType stored as the value. It then refreshes the activity's
 * select-all state, action buttons and count, and redraws the whole list. Outside selection mode
 * it opens the file in ViewPagerActivity from the adapter's context.
 */
package app.gallery.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.backup.AlbumHelper;
import app.backup.MediaFile;
import def.listeners.RecycleActivityListener;
import app.media.TextViewUtils;

import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity;

public final class RecycleItemClickListener implements View.OnClickListener {
    public final RecycleFolderAdapter adapter;
    public final MediaFile folder;
    public final int position;
    
    @Override
    public final void onClick(final View view) {
        RecycleFolderAdapter adapter = this.adapter;
        MediaFile folder = this.folder;
        int position = this.position;
        boolean selectionMode = adapter.selectionMode;
        boolean allSelected = false;
        if (selectionMode) {
            // Toggles by key, so a second tap on the same file removes it again.
            if (AlbumHelper.pathCache.containsKey(folder.path)) {
                AlbumHelper.pathCache.remove(folder.path);
            } else {
                AlbumHelper.pathCache.put(folder.path, folder.mimeType);
            }
            RecycleFolderAdapter.RecycleSelectionListener listener = adapter.listener;
            if (listener != null) {
            	MediaFile item = ((RecycleFolderAdapter)adapter).folders.get(position);
                RecycleActivityListener recycleListener = (RecycleActivityListener)listener;
                TextView selectAllView = recycleListener.activity.selectAllView;
                // Everything counts as selected once the cache holds at least as many paths as the
                // activity displays, for example 5 of 5. Paths already in the shared cache count
                // too.
                if (AlbumHelper.pathCache.size() >= recycleListener.activity.displayedItems.size()) {
                    allSelected=true;
                }
                TextViewUtils.setSelectAllState(selectAllView, allSelected);
                recycleListener.activity.updateActionButtons();
                recycleListener.activity.showSelectedCount(String.valueOf(AlbumHelper.pathCache.size()));
            }
            // Runs even without a listener, so the tapped row's check mark is still redrawn.
            adapter.notifyDataSetChanged();
        } else {
        	// Started with startActivity, not for a result, unlike the check-circle path in
        	// RecycleFolderOpenListener.
        	Intent intent = new Intent(adapter.context, ViewPagerActivity.class);
        	intent.putExtra("path", adapter.folders.get(position).path);
            intent.putExtra("show_all", false);
            intent.putExtra("show_private", true);
            intent.putExtra("show_recycle_bin", true);
            intent.putExtra("frome_recycle_folder", true);
        	intent.putExtra("show_viewpage_from_file_click", true);
            adapter.context.startActivity(intent);
        }
    }
    
    public RecycleItemClickListener(final RecycleFolderAdapter adapter, final MediaFile folder, final int position) {
        this.adapter = adapter;
        this.folder = folder;
        this.position = position;
    }
}
