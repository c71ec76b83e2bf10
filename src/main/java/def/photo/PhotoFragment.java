/*
 * A photo page of the image viewer. It shows a plain Glide image first, then, when zoom is on, a
 * zoomable tiled view posted to the UI handler. showTiles stores the path and user rotation, reads
 * the zoom setting, hides the tiled view and loads the plain image. showTiles and onResume both
 * call addZoomableView, so whichever comes second, with every condition met, posts the task.
 * onResume and onPause keep isVisibleToUser, so a page off screen posts nothing.
 */
package def.photo;

import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.List;

import app.directory.DatabaseManager;
import cylalin.appcompat.widget.UiTaskRunnable;
import def.viewer.ImageViewerFragment;
import selravex.applockfinger.fingerprintapplock.R;

/**
 * The viewer's photo page. The picture shows first as a plain image; while the page is the one on
 * screen, UiTaskRunnable case 12 adds the zoomable tiled view over it (once), and
 * PhotoImageEventListener hides the plain image when the tiles are ready.
 */
public class PhotoFragment extends ImageViewerFragment {
    /** Read by the runnables only to load this class first. */
    public static int NONE;

    /** The page is the current one of the pager (resumed). */
    public boolean isVisibleToUser;
    /**
     * Reset to false for each image in showTiles.
     */
    public boolean isZoomableViewAdded;
    /** Set to keep rotation gestures off on this page; the viewer leaves it unset. */
    public boolean isRotationDisabled;
    /** The turn the user gave the image, in degrees. */
    public int userRotation;
    /**
     * The shown image's path. PhotoBitmapDecoderFactory falls back to it when a Uri has no path.
     */
    public String imagePath;
    /** "brand model" (lower case) of devices that need 240 dpi tiles; none is listed. */
    public final List<String> specialDevices = new ArrayList<>();

    @Override
    public void showTiles(SubsamplingScaleImageView tiles) {
        imagePath = getPath();
        userRotation = getRotation();
        isZoomableViewAdded = false;
        // Without zoom the page keeps the plain image, and turns it as a plain image.
        setUsingTiles(DatabaseManager.getConfig(requireContext()).isZoomEnabled());
        tiles.setVisibility(View.GONE);
        ImageView plain = getRootView().findViewById(R.id.gestures_view);
        plain.setVisibility(View.VISIBLE);
        // The plain image stays under the tiled view until PhotoImageEventListener.onReady hides
        // it.
        Glide.with(this).load(imagePath).into(plain);
        addZoomableView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before addZoomableView, so its check passes on resume.
        isVisibleToUser = true;
        addZoomableView();
    }

    @Override
    public void onPause() {
        isVisibleToUser = false;
        super.onPause();
    }

    /** A page rebuilt by the pager after the viewer was recreated has no item: it keeps the plain image. */
    private void addZoomableView() {
        // All four conditions must hold, so a page without zoom or not on screen never gets tiles.
        if (isVisibleToUser && getUsingTiles() && getHasRootView() && medium != null) {
            handler.post(new UiTaskRunnable(this, 12));
        }
    }

    /** The image's turn from its EXIF orientation: 0, 90, 180 or 270. */
    public int getRotationDegrees(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL and gives 0. Mirrored orientations also
            // fall to 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // A file that cannot be read gives 0 instead of an error.
            return 0;
        }
    }
}
