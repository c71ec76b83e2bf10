/*
 * Opens one recycle-bin file in ViewPagerActivity when its empty check circle is tapped. It reads
 * the file from the adapter's folders at the position captured at bind time. The activity comes
 * from the adapter's listener, which must be a RecycleActivityListener; without a listener the tap
 * does nothing. The viewer is started for a result with request code 52130, so the result comes
 * back to that activity.
 */
package app.gallery.adapters;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import app.backup.MediaFile;
import def.listeners.RecycleActivityListener;

import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity;
import gallery.hidepictures.photovault.lockgallery.zl.activities.RecycleFolderActivity;

import java.util.Objects;

public final class RecycleFolderOpenListener implements View.OnClickListener {
    public final RecycleFolderAdapter adapter;
    public final int position;
    
    @Override
    public final void onClick(final View view) {
        RecycleFolderAdapter adapter = this.adapter;
        int position = this.position;
        RecycleFolderAdapter.RecycleSelectionListener listener = adapter.listener;
        if (listener != null) {
        	MediaFile folder = ((RecycleFolderAdapter)adapter).folders.get(position);
            ComponentActivity rfa = ((RecycleActivityListener)listener).activity;
            int defaultIndex = RecycleFolderActivity.DEFAULT_INDEX;
            // Throws NullPointerException here if the listener holds no activity, before any
            // Intent is built.
            Objects.requireNonNull(rfa);
            Intent intent = new Intent(rfa, ViewPagerActivity.class);
            intent.putExtra("path", folder.path);
            intent.putExtra("show_all", false);
            intent.putExtra("show_private", true);
            intent.putExtra("show_recycle_bin", true);
            intent.putExtra("frome_recycle_folder", true);
            intent.putExtra("select_enter_detail", true);
            rfa.startActivityForResult(intent, 52130);
        }
    }
    
    public RecycleFolderOpenListener(final RecycleFolderAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
