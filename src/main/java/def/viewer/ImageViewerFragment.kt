/*
 * Inflates the photo page layout, which holds both a tiled zoomable view and a plain ImageView,
 * and shows exactly one of them on each reload. Taps on either view go to the activity's callback.
 * updateViews reloads by the Glide route whenever rotation is non-zero. releaseResources recycles
 * the tiled view's tiles on top of the base cleanup.
 */
package def.viewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import selravex.applockfinger.fingerprintapplock.R
import java.io.File

/**
 * An image page: large still images are tiled in a zoomable view, GIFs and the rest are drawn by
 * Glide. rotation holds the turn the user gave the image.
 */
open class ImageViewerFragment : ViewerFragment() {
    var imageSource: ImageSource? = null
    var usingTiles = false
    var rotation = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.pager_photo_item, container, false)
        rootView.findViewById<View>(R.id.subsampling_view).setOnClickListener { callback?.onFragmentClicked() }
        rootView.findViewById<View>(R.id.gestures_view).setOnClickListener { callback?.onFragmentClicked() }
        // rootView is assigned just above, so reloadImage's hasRootView guard passes and the image
        // loads while the view is being created.
        reloadImage(false)
        mView = rootView as ViewGroup
        return rootView
    }

    override fun updateViews() = reloadImage(rotation != 0)

    /** The page's name in the log. */
    @JvmField
    val pageName: String = logTag

    /** A tap on the picture: the viewer toggles full screen. */
    fun handleGesturesClick() {
        callback?.onFragmentClicked()
    }

    /** Shows the image again; a GIF or a turned image is drawn by Glide, the rest tiled. */
    fun reloadImage(rotated: Boolean) {
        if (!hasRootView) return
        val tiles = rootView.findViewById<SubsamplingScaleImageView>(R.id.subsampling_view)
        val plain = rootView.findViewById<ImageView>(R.id.gestures_view)
        val gif = medium?.isGif == true || path.endsWith(".gif", true)
        // Tiles are used only for a non-GIF, unturned image whose path exists as a plain file. A
        // GIF, a turn or a document-only path goes to Glide: with rotation 90, the ImageView draws
        // the image turned 90 degrees.
        usingTiles = !gif && !rotated && File(path).exists()
        if (usingTiles) {
            imageSource = ImageSource.uri(path)
            plain.visibility = View.GONE
            tiles.visibility = View.VISIBLE
            showTiles(tiles)
        } else {
            imageSource = ImageSource.uri(path)
            tiles.visibility = View.GONE
            plain.visibility = View.VISIBLE
            plain.rotation = rotation.toFloat()
            Glide.with(this).load(path).into(plain)
        }
    }

    /** Puts the image into the tiled view, turned as its EXIF says. */
    open fun showTiles(tiles: SubsamplingScaleImageView) {
        tiles.orientation = SubsamplingScaleImageView.ORIENTATION_USE_EXIF
        // Not null here, because reloadImage sets imageSource just before calling this; an
        // override or any other caller must set it first.
        tiles.setImage(imageSource!!)
    }

    override fun releaseResources() {
        super.releaseResources()
        if (hasRootView) {
            // Frees the tiled view's bitmaps. This is done only when rootView exists, because
            // reading the lateinit field earlier throws.
            rootView.findViewById<SubsamplingScaleImageView>(R.id.subsampling_view).recycle()
        }
    }
}
