/*
 * Listens to the photo page's SubsamplingScaleImageView. onReady sets the double-tap zoom to the
 * scale at which the turned picture covers the view, bounded below by twice the minimum scale and
 * above by the maximum scale. It then hides the plain image. onImageLoadError hides the tiled view
 * and turns tiles off on the fragment.
 */
package def.photo;

import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * The photo page's zoomable view: once its tiles are ready the plain image under it is hidden and
 * a double tap zooms the picture to fill the screen (its sides swapped when turned by 90 or 270);
 * if the image can't be decoded, the zoomable view goes and the plain image stays (and turns as one).
 */
public final class PhotoImageEventListener extends SubsamplingScaleImageView.DefaultOnImageEventListener {
    private final SubsamplingScaleImageView view;
    private final PhotoFragment fragment;
    private final int rotationDegrees;

    public PhotoImageEventListener(SubsamplingScaleImageView view, PhotoFragment fragment, int rotationDegrees) {
        this.view = view;
        this.fragment = fragment;
        this.rotationDegrees = rotationDegrees;
    }

    @Override
    public void onReady() {
        // The EXIF and user turns add up: 90 plus 90 is 180, upright again, so the sides are not
        // swapped.
        boolean sideways = (rotationDegrees + fragment.userRotation) % 180 != 0;
        int width = sideways ? view.getSHeight() : view.getSWidth();
        int height = sideways ? view.getSWidth() : view.getSHeight();
        // The source size is 0 until it is known, and the ratios below would divide by it.
        if (width > 0 && height > 0) {
            // The larger ratio covers both sides. A 1000 x 2000 view and a 4000 x 3000 image give
            // max(0.25, 0.667) = 0.667.
            float fill = Math.max(view.getWidth() / (float) width, view.getHeight() / (float) height);
            view.setDoubleTapZoomScale(Math.min(Math.max(fill, view.getMinScale() * 2), view.getMaxScale()));
        }
        if (fragment.getHasRootView()) {
            fragment.getRootView().findViewById(R.id.gestures_view).setVisibility(View.GONE);
        }
    }

    @Override
    public void onImageLoadError(Exception e) {
        view.setVisibility(View.GONE);
        fragment.setUsingTiles(false);
    }
}
