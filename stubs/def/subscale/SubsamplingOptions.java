// Stand-in for the rotation-gesture and one-to-one-zoom setters of the forked SubsamplingScaleImageView the app was
// built with; the served subsampling-scale-image-view 3.10.0 has neither, so these do nothing.
package def.subscale;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public final class SubsamplingOptions {
    private SubsamplingOptions() {
    }

    public static void setRotationEnabled(SubsamplingScaleImageView view, boolean enabled) {
    }

    public static void setOneToOneZoomEnabled(SubsamplingScaleImageView view, boolean enabled) {
    }
}
