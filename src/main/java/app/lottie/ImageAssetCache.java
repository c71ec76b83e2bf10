/*
 * Holds a Lottie drawable's image assets keyed by id, together with a folder path that ends in a
 * slash, the host View's context and an image delegate. Bitmaps are swapped in under a static lock
 * shared by all instances.
 */
package app.lottie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import app.images.ImageAsset;
import app.logging.LottieLog;
import app.strings.StringBuilders;
import def.b3.BB3;

import java.util.HashMap;
import java.util.Map;

public class ImageAssetCache {
    public static final Object LOCK = new Object();
    public BB3 delegate;
    public String imageAssetFolder;
    public final Map<String, ImageAsset> imageAssets;
    public final Context context;

    public ImageAssetCache(Drawable.Callback callback, String str, BB3 imageAssetDelegate,
                           Map<String, ImageAsset> map) {
        this.imageAssetFolder = str;
        // Make sure the folder ends with a slash.
        if (!TextUtils.isEmpty(str) && this.imageAssetFolder.charAt(this.imageAssetFolder.length() - 1) != '/') {
            this.imageAssetFolder = StringBuilders.concat(new StringBuilder(), this.imageAssetFolder, '/');
        }
        // Without a View host, the caller's map and delegate are ignored: an empty map is used,
        // and context and delegate stay null.
        if (!(callback instanceof View)) {
            LottieLog.warn("LottieDrawable must be inside of a view for images to work.");
            this.imageAssets = new HashMap();
            this.context = null;
            return;
        }
        this.context = ((View) callback).getContext();
        this.imageAssets = map;
        this.delegate = imageAssetDelegate;
    }

    /**
     * Throws NullPointerException when no asset is stored under str; otherwise returns the same
     * bitmap it was given.
     */
    public final Bitmap updateBitmap(String str, Bitmap bitmap) {
        // The lock is static, so bitmap writes from all instances run one at a time.
        synchronized (LOCK) {
            this.imageAssets.get(str).bitmap = bitmap;
        }
        return bitmap;
    }
}
