/*
 * Creates SubsamplingScaleImageView's tile decoder: a Skia region decoder making ARGB_8888 bitmaps
 * for full quality, or RGB_565 otherwise. Each call to make logs the chosen settings under the
 * fragment's tag. tileDpi is only logged here.
 */
package def.photo;

import android.graphics.Bitmap;

import com.davemorrissey.labs.subscaleview.decoder.DecoderFactory;
import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder;
import com.davemorrissey.labs.subscaleview.decoder.SkiaImageRegionDecoder;

import app.analytics.LogUtil;

/**
 * Makes the photo page's tile decoder: full quality decodes tiles in ARGB_8888, otherwise in the
 * lighter RGB_565.
 */
public final class PhotoRegionDecoderFactory implements DecoderFactory<ImageRegionDecoder> {
    private final boolean fullQuality;
    private final PhotoFragment fragment;
    private final int tileDpi;

    public PhotoRegionDecoderFactory(boolean fullQuality, PhotoFragment fragment, int tileDpi) {
        this.fullQuality = fullQuality;
        this.fragment = fragment;
        this.tileDpi = tileDpi;
    }

    @Override
    public ImageRegionDecoder make() {
        LogUtil.logDefault(fragment.logTag + " tiles: fullQuality " + fullQuality + ", tileDpi " + tileDpi);
        // RGB_565 takes 2 bytes per pixel against 4 and keeps no alpha.
        return new SkiaImageRegionDecoder(fullQuality ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
    }
}
