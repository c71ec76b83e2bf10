/*
 * Rewrites the JPEG's EXIF orientation tag one quarter turn further, on whatever thread runs it,
 * and leaves the pixels untouched. Afterwards it lets the ViewPagerActivity rotate again on the UI
 * thread.
 */
package def.viewer

import android.media.ExifInterface
import java.io.File

/** Turns the image file of the page by 90 degrees in its EXIF orientation (JPEG files). */
class RotateRunnable(private val fragment: ImageViewerFragment) : () -> Unit {
    override fun invoke() {
        val path = fragment.path
        // Only existing files named .jpg or .jpeg are touched. Anything else returns here, before
        // the try, so canRotate is left as it was.
        if (!File(path).exists() || !(path.endsWith(".jpg", true) || path.endsWith(".jpeg", true))) return
        try {
            val exif = ExifInterface(path)
            // The cycle runs normal → 90 → 180 → 270 → normal. Any other value, such as a flipped
            // one, starts again at 90.
            val next = when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> ExifInterface.ORIENTATION_ROTATE_180
                ExifInterface.ORIENTATION_ROTATE_180 -> ExifInterface.ORIENTATION_ROTATE_270
                ExifInterface.ORIENTATION_ROTATE_270 -> ExifInterface.ORIENTATION_NORMAL
                else -> ExifInterface.ORIENTATION_ROTATE_90
            }
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, next.toString())
            exif.saveAttributes()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs after a saved or a failed write alike. With no activity attached, the re-enable
            // is dropped.
            fragment.activity?.runOnUiThread {
                (fragment.activity as? gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity)?.canRotate = true
            }
        }
    }
}
