/*
 * Holds font lookup state for a Lottie drawable: typefaces cached by FontKey and by name, one
 * reusable FontKey, and a default .ttf extension, with assets taken from the host View's context.
 */
package app.lottie;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.fonts.FontKey;
import app.logging.LottieLog;

import java.util.HashMap;
import java.util.Map;

public class FontAssetCache {
    public final AssetManager assets;
    public final FontKey fontKey = new FontKey(0);
    public final Map<FontKey, Typeface> typefaceByKey = new HashMap();
    public final Map<String, Typeface> typefaceByName = new HashMap();
    public String fileExtension = ".ttf";

    public FontAssetCache(Drawable.Callback callback) {
        // When the callback is not a View, assets stays null and only a warning is logged.
        if (!(callback instanceof View)) {
            LottieLog.warn("LottieDrawable must be inside of a view for images to work.");
            this.assets = null;
            return;
        }
        this.assets = ((View) callback).getContext().getAssets();
    }
}
