package ads.admob;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Enables adjustViewBounds on image views added to a banner's view hierarchy.
 */
public class ImageBoundsHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public ImageBoundsHierarchyListener(BannerHost ignoredBannerHost) {
        // The host is not used.
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Only direct ImageView children are changed. Images nested inside an added ViewGroup keep
        // their own setting.
        if (child instanceof ImageView) {
            ImageView imageView = (ImageView) child;
            imageView.setAdjustViewBounds(true);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        // Do nothing.
    }
}
