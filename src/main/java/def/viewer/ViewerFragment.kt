/*
 * The base page of the viewer's pager and, when used directly, the video page: it draws the
 * video's first frame with Glide and hands playback to another app. The hosting activity is
 * expected to implement Callback; otherwise taps and play do nothing. The path comes from the
 * arguments set by newInstance, then from the item's path, then falls back to an empty string.
 * releaseResources drops any pending handler work.
 */
package def.viewer

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.model.MediaItem
import com.bumptech.glide.Glide
import selravex.applockfinger.fingerprintapplock.R

/**
 * One page of the full-screen viewer. This base page shows a video: its first frame with a play
 * button that hands the file to a player app. A tap on the page toggles full screen.
 */
open class ViewerFragment : FragmentHost() {
    /** What a page tells the viewer. */
    interface Callback {
        fun onFragmentClicked()
        fun onNext()
        fun onPrevious()
        fun onFullscreenChanged(fullscreen: Boolean)
        fun openWith(path: String)
        fun isSelectable(): Boolean
        fun isDragEnabled(): Boolean
        /**
         * Defaults to openWith, so an activity has to implement launchVideoPlayer only when it
         * should behave differently.
         */
        fun launchVideoPlayer(path: String) = openWith(path)
    }

    @JvmField
    val logTag: String = javaClass.simpleName
    @JvmField
    val handler = Handler(Looper.getMainLooper())
    lateinit var rootView: View
    /**
     * Lets callers check the lateinit rootView before using it, since reading it unset throws.
     */
    val hasRootView: Boolean
        get() = this::rootView.isInitialized
    @JvmField
    var medium: MediaItem? = null
    protected var fullscreenOn = false

    val path: String
        get() = arguments?.getString(ARG_PATH) ?: medium?.path ?: ""

    override fun isBusy(): Boolean = false

    /**
     * Gives null when the page is detached or its activity doesn't implement Callback.
     */
    protected val callback: Callback?
        get() = activity as? Callback

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.pager_video_item, container, false)
        val thumb = rootView.findViewById<ImageView>(R.id.video_preview)
        Glide.with(this).load(path).into(thumb)
        rootView.findViewById<View>(R.id.video_play_outline).setOnClickListener { callback?.openWith(path) }
        rootView.setOnClickListener { callback?.onFragmentClicked() }
        mView = rootView as ViewGroup
        return rootView
    }

    override fun updateViews() {
        if (hasRootView) Glide.with(this).load(path).into(rootView.findViewById<ImageView>(R.id.video_preview))
    }

    /** The page hands videos to a player app, so it has no playback of its own to move. */
    override fun setPosition(position: Int) {
    }

    open fun setFullscreen(fullscreen: Boolean) {
        fullscreenOn = fullscreen
    }

    /** Drops what the page holds (its pending work); the pager lets it go next. */
    open fun releaseResources() {
        // A null token removes every callback and message this handler holds.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        const val ARG_PATH = "path"

        @JvmStatic
        fun newInstance(item: MediaItem): ViewerFragment {
            // Videos get VideoFragment and everything else gets PhotoFragment. The path also goes
            // into the arguments, which a recreated fragment keeps while the medium field is lost.
            val fragment = if (item.isVideo) def.video.VideoFragment() else def.photo.PhotoFragment()
            fragment.medium = item
            fragment.arguments = Bundle().apply { putString(ARG_PATH, item.path) }
            return fragment
        }
    }
}
