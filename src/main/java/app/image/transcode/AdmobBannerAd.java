/*
 * Converts a loaded drawable by its runtime type. A bitmap-backed drawable has its bitmap
 * unwrapped, rewrapped with the pool as a bitmap resource, and passed to the first delegate. An
 * animated drawable goes unchanged to the second delegate. Any other drawable yields null. The
 * three constructors fill the same three untyped fields with different kinds of objects. transcode
 * casts those fields, so it needs an instance built by the pool-and-two-transcoders constructor.
 */
package app.image.transcode;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.loadoptions.LoadOptions;
import app.loadresource.LoadedResource;
import app.bitmap.BitmapReusePool;
import app.display.AppScope;
import app.drawable.BitmapResourceWrapper;
import app.animated.AnimatedDrawable;
import app.handler.ScopeHandler;

import java.util.concurrent.ConcurrentHashMap;

public class AdmobBannerAd implements Transcoder {
    public Object bitmapTranscoder;
    public Object drawableTranscoder;
    public Object pool;

    public AdmobBannerAd(Context context, String s) {
        this.pool = s;
        this.bitmapTranscoder = s;
        this.drawableTranscoder = s;
    }

    @Override
    public LoadedResource transcode(LoadedResource resource, LoadOptions options) {
        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable) {
            // The bitmap is rewrapped with the pool so the resource handed on carries the pool it
            // is returned to.
            return ((Transcoder) this.bitmapTranscoder).transcode(BitmapResourceWrapper.wrap(((BitmapDrawable) drawable).getBitmap(), (BitmapReusePool) this.pool), options);
        } else {
            // A drawable that is neither bitmap-backed nor animated gives a null result, not an
            // exception.
            return drawable instanceof AnimatedDrawable ? ((Transcoder) this.drawableTranscoder).transcode(resource, options) : null;
        }
    }

    public AdmobBannerAd(BitmapReusePool bitmapPool, Transcoder transcoder, Transcoder transcoder2) {
        this.pool = bitmapPool;
        this.bitmapTranscoder = transcoder;
        this.drawableTranscoder = transcoder2;
    }

    public AdmobBannerAd(AppScope applicationScope, ScopeHandler handler) {
        this.pool = applicationScope;
        this.bitmapTranscoder = handler;
        this.drawableTranscoder = new ConcurrentHashMap<>();
    }

}
