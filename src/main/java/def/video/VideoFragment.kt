/*
 * A ViewerFragment that adds the fields and getters the video runnables read. mConfig fetches the
 * config from DatabaseManager on each read. mMedium falls back to a fresh MediaItem carrying only
 * the path when no item was set. playVideo forwards the path to the activity's openWith.
 */
package def.video

import app.directory.DatabaseManager
import app.model.MediaItem
import def.settings.DialogHost
import def.viewer.ViewerFragment

/** The viewer's video page: the video's first frame; playing it hands the file to a player app. */
open class VideoFragment : ViewerFragment() {
    @JvmField
    var mIsPlaying = false

    /** The time bar stays shown while playing. */
    @JvmField
    var mShowTime = false

    val mConfig: DialogHost
        get() = DatabaseManager.getConfig(requireContext())

    val listener: Callback?
        get() = callback

    val mMedium: MediaItem
        get() = medium ?: MediaItem().also { it.path = path }

    /** The page has no player of its own: the video goes to a player app. */
    fun playVideo() {
        callback?.openWith(path)
    }

    companion object {
        /** Read by the runnables only to load this class first. */
        @JvmField
        var sState = 0
    }
}
