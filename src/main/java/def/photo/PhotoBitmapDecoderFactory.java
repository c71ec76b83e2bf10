/*
 * Gives SubsamplingScaleImageView a decoder for the full image at a reduced size. decode first
 * reads only the file's bounds. It then picks the largest power-of-two sample size that keeps both
 * sides at least as large as the screen, and decodes once with that size. rotationDegrees decides
 * whether the screen's width and height are swapped for the comparison.
 */
package def.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.davemorrissey.labs.subscaleview.decoder.DecoderFactory;
import com.davemorrissey.labs.subscaleview.decoder.ImageDecoder;

/**
 * Makes the photo page's whole-image decoder: the file is sampled down by powers of two while it
 * stays at least the screen's size, the screen's sides swapped for an image turned by 90 or 270.
 */
public final class PhotoBitmapDecoderFactory implements DecoderFactory<ImageDecoder> {
    private final int rotationDegrees;
    private final PhotoFragment fragment;

    public PhotoBitmapDecoderFactory(int rotationDegrees, PhotoFragment fragment) {
        this.rotationDegrees = rotationDegrees;
        this.fragment = fragment;
    }

    @Override
    public ImageDecoder make() {
        return new ImageDecoder() {
            @Override
            public Bitmap decode(Context context, Uri uri) throws Exception {
                // A Uri without a path falls back to the fragment's imagePath.
                String path = uri.getPath() != null ? uri.getPath() : fragment.imagePath;
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, bounds);
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                // 90 and 270 count as sideways; 0 and 180 do not.
                boolean sideways = rotationDegrees % 180 != 0;
                int width = sideways ? metrics.heightPixels : metrics.widthPixels;
                int height = sideways ? metrics.widthPixels : metrics.heightPixels;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                // Example: a 4000 x 3000 image turned 90 on a 1080 x 1920 screen is compared with
                // 1920 x 1080. 2000 >= 1920 and 1500 >= 1080 double the size to 2, then 1000 <
                // 1920 stops, giving a 2000 x 1500 bitmap. Bounds that could not be read keep the
                // size at 1.
                while (bounds.outWidth / (options.inSampleSize * 2) >= width && bounds.outHeight / (options.inSampleSize * 2) >= height) {
                    options.inSampleSize *= 2;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                // decodeFile returns null rather than throwing when it cannot decode, so that case
                // becomes an exception here and the caller sees a failed load.
                if (bitmap == null) {
                    throw new RuntimeException("Cannot decode " + path);
                }
                return bitmap;
            }
        };
    }
}
