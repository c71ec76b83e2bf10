/*
 * Runs on a worker thread: it reads the tile's size, decodes at that size, and posts the result
 * through the adapter's main handler, because views may only be changed on the main thread.
 */
package app.photo

import android.graphics.Bitmap
import android.widget.FrameLayout
import android.widget.ImageView

/** Decodes one attached photo off the main thread at the size of its tile, then shows it rounded. */
class PhotoLoadTask(
    val adapter: PhotoAdapter,
    val path: String,
    val photoView: ImageView,
    val containerLayout: FrameLayout
) : Runnable {
    override fun run() {
        // Before its first layout the image view can measure 0, so the container's size is used
        // instead.
        val width = if (photoView.width > 0) photoView.width else containerLayout.width
        val height = if (photoView.height > 0) photoView.height else containerLayout.height
        val bitmap: Bitmap? = try {
            adapter.decodeSampledBitmap(path, width, height)
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed decode yields null, which is still posted, so the tile is always updated.
            null
        }
        adapter.mainHandler.post {
            photoView.setImageDrawable(adapter.toRoundedDrawable(photoView.context, bitmap))
        }
    }
}
