/*
 * Opens the bound file in ViewPagerActivity when a VideoGridAdapter row's zoom icon is tapped. It
 * takes the fragment from the adapter's listener, which must be a FragmentSelectionListener. The
 * Intent carries the path and the fragment folder's timestamp and title. The result returns to the
 * fragment with request code 52130, not the 52129 that a plain row tap uses.
 */
package app.gallery.adapters;

import android.content.Intent;
import android.view.View;

import app.backup.MediaFile;
import app.folderpicker.PrivateFileListFragment;

import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity;

import java.util.Objects;

public final class VideoOpenClickListener implements View.OnClickListener {
    public final VideoGridAdapter adapter;
    public final MediaFile folder;
    
    @Override
    public final void onClick(View view) {
        VideoGridAdapter adapter = this.adapter;
        MediaFile folder = this.folder;
        PrivateFileListFragment fragment = ((FragmentSelectionListener) adapter.listener)
                .fragment;
        int folderNum = PrivateFileListFragment.folderNum;
        // Throws NullPointerException if the listener has no fragment, before getActivity is
        // called.
        Objects.requireNonNull(fragment);
        Intent intent = new Intent(fragment.getActivity(), ViewPagerActivity.class);
        intent.putExtra("path", folder.path);
        intent.putExtra("show_all", false);
        intent.putExtra("private_folder_id", fragment.folder.timestamp);
        intent.putExtra("private_folder_name", fragment.folder.title);
        intent.putExtra("select_enter_detail", true);
        fragment.startActivityForResult(intent, 52130, null);
    }
    
    public VideoOpenClickListener(final VideoGridAdapter adapter, final MediaFile folder) {
        this.adapter = adapter;
        this.folder = folder;
    }
}
