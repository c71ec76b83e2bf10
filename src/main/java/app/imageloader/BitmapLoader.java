/*
 * Downloads an image on a new background thread, decodes it, reshapes it and hands the result to a
 * listener on the activity's UI thread. Banner icons are scaled by one factor so their width
 * matches the ad_native_banner_icon_size dimension. Other images taller than 0.8 of their width
 * are cropped to the middle 60 percent of their height. Every failure path, including a thrown
 * Throwable, ends in postCallback, which queues MainThreadCallback to call onLoadFailed. A 302
 * response restarts the whole load on the Location URL in a fresh thread.
 */
package app.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.TextUtils;

import app.util2.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import selravex.applockfinger.fingerprintapplock.R;

public class BitmapLoader {

    public interface BitmapListener {
        public void onLoadFailed();
        public void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Does nothing when the activity or listener is null, so no failure is reported in that case.
     */
    public static void postCallback(Activity activity,BitmapListener callback) {
        if (activity == null || callback == null) {
            return;
        }
        activity.runOnUiThread(new MainThreadCallback(callback));
    }

    public static void loadBitmapAsync(final Activity activity, final String url, final BitmapListener listener, final boolean isBannerIcon) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                try {
                    URL url1 = new URL(url);
                    HttpURLConnection connection = null;
                    connection = (HttpURLConnection) url1.openConnection();

                    // Connections time out after 10 seconds and reads after 30 seconds; either
                    // timeout throws and ends in the catch block's failure callback.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(30000);
                    connection.setRequestMethod("GET");

                    int responseCode = connection.getResponseCode();
                    if(responseCode == HttpURLConnection.HTTP_OK){
                        in = connection.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        // Requiring non-zero width and height also keeps the divisions in the
                        // scale and ratio calculations below away from zero.
                        if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                            Bitmap bitmap2;
                            if (isBannerIcon) {
                                // Scaling both axes by the same factor keeps the aspect ratio; for
                                // example, a 48 pixel dimension and a 96 pixel wide bitmap give
                                // 0.5, turning 96x80 into 48x40.
                                final float scale = activity.getResources().getDimension(R.dimen.ad_native_banner_icon_size) / bitmap.getWidth();
                                bitmap2 = scaleBitmap(bitmap, scale, scale);
                                if (bitmap2 == null || bitmap2.isRecycled()) {
                                    postCallback(activity, listener);
                                } else {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                listener.onBitmapLoaded(bitmap2);
                                            }
                                        }
                                    });
                                }
                            } else {

                                //crop condition
                                float ratio = ((float) bitmap.getHeight() / bitmap.getWidth());
                                // For example, 100x100 has ratio 1.0 and is cropped, while 100x50
                                // has ratio 0.5 and is passed on unchanged.
                                if (ratio > 0.8f) {
                                    ImageUtils.getInstance().logMessage(activity, "Bitmap height / weight > 0.8f, do crop");
                                    bitmap = cropBitmap(bitmap, 0.6f);
                                }

                                if (bitmap == null || bitmap.isRecycled()) {
                                    postCallback(activity, listener);
                                }
                                else {
                                    bitmap2 = bitmap;
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                listener.onBitmapLoaded(bitmap2);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        else {
                            postCallback(activity, listener);
                        }

                    }
                    else if(responseCode == HttpURLConnection.HTTP_MOVED_TEMP){
                        // follow a temporary redirect unless it points back to the same URL
                        String redirectUrl = connection.getHeaderField("Location");

                        // The redirect is compared only with this request's URL, and the recursive
                        // call reports its own success or failure, so nothing is posted here on
                        // that path.
                        if (!TextUtils.isEmpty(redirectUrl) && !redirectUrl.equals(url)) {
                            loadBitmapAsync(activity, redirectUrl, listener, isBannerIcon);
                        }
                        else {
                            postCallback(activity, listener);
                        }
                    }
                    else {
                        postCallback(activity, listener);
                    }
                    connection.disconnect();
                } catch (Throwable th) {
                    th.printStackTrace();
                    postCallback(activity, listener);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Keeps the full width and the given fraction of the height, centred vertically, and recycles
     * the source bitmap once it is drawn, so callers must not use the source afterwards. If the
     * first allocation fails, it forces garbage collection and tries once more; if that also
     * fails, it returns null and leaves the source unrecycled.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, float ratio) {
        int bWidth = bitmap.getWidth();
        // The height is truncated toward zero; a source of height 1 with ratio 0.6 gives 0, which
        // makes createBitmap throw IllegalArgumentException on both attempts and yields null.
        int bHeight = (int) (bitmap.getHeight() * ratio);
        Bitmap bitmap2 = null;
        boolean toGC = false;
        try {
            bitmap2 = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_8888);
        } catch (NullPointerException e) {
            e.printStackTrace();
            toGC = true;
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
            toGC = true;
        }
        if (bitmap2 == null || toGC) {
            System.gc();
            System.gc();
            try {
                bitmap2 = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_8888);
            } catch (NullPointerException e3) {
                e3.printStackTrace();
            } catch (IllegalArgumentException e4) {
                e4.printStackTrace();
            }
        }
        if (bitmap2 == null) {
            return null;
        }
        else {
            Canvas canvas = new Canvas(bitmap2);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            Matrix matrix = new Matrix();
            float dx = 0.0f;
            // Shifting up by half the removed height centres the crop; for a 100 pixel tall source
            // at 0.6 the offset is -20, so rows 20 to 79 land in the 60 pixel result.
            matrix.postTranslate(dx, -(bitmap.getHeight() - bHeight) / 2.0f);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            canvas.drawBitmap(bitmap, matrix, paint);
            bitmap.recycle();
            return bitmap2;
        }
    }

    /**
     * Scales width by f and height by f2, truncating each size, then draws the source through a
     * matching scale matrix into a new ARGB_8888 bitmap and recycles the source. A failed
     * allocation is retried once after garbage collection, and null is returned if it still fails.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float f, float f2) {
        int width = (int) (((float) bitmap.getWidth()) * f);
        int height = (int) (((float) bitmap.getHeight()) * f2);
        Bitmap bitmap2 = null;
        boolean toGC = false;
        try {
            bitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (NullPointerException e) {
            e.printStackTrace();
            toGC = true;
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
            toGC = true;
        }
        if (bitmap2 == null || toGC) {
            System.gc();
            System.gc();
            try {
                bitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (NullPointerException e3) {
                e3.printStackTrace();
            } catch (IllegalArgumentException e4) {
                e4.printStackTrace();
            }
        }
        if (bitmap2 == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap2);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        Matrix matrix = new Matrix();
        matrix.postScale(f, f2);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, matrix, paint);
        bitmap.recycle();
        return bitmap2;
    }
}
