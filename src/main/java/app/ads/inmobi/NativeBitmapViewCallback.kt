/*
 * Shows a loaded bitmap in the given ImageView, or hides the view if loading fails, touching the
 * view only while holding the native loader's lock.
 */
package app.ads.inmobi

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import app.imageloader.BitmapLoader

class NativeBitmapViewCallback(val owner: InMobiNativeAdLoader, val imageView: ImageView) : BitmapLoader.BitmapListener {

    override fun onBitmapLoaded(bitmap: Bitmap) {
        synchronized(owner.lock) { imageView.setImageBitmap(bitmap) }
    }

    override fun onLoadFailed() {
        synchronized(owner.lock) { imageView.visibility = View.GONE }
    }
}
