/*
 * Puts a loaded bitmap into the ImageView, or hides the view with GONE on failure, each while
 * holding the banner loader's lock.
 */
package app.ads.inmobi

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import app.imageloader.BitmapLoader

class BitmapViewCallback(val holder: InMobiBannerAdLoader, val imageView: ImageView) : BitmapLoader.BitmapListener {

    override fun onBitmapLoaded(bitmap: Bitmap) {
        synchronized(holder.lock) { imageView.setImageBitmap(bitmap) }
    }

    override fun onLoadFailed() {
        synchronized(holder.lock) { imageView.visibility = View.GONE }
    }
}
