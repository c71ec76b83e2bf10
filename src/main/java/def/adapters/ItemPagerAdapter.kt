/*
 * Turns a list of media items into viewer pages for a ViewPager and keeps the live page fragments
 * by position, so the activity can reach a given page. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
 * only the page on screen is resumed.
 */
package def.adapters

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.model.MediaItem
import def.viewer.ViewerFragment
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity

/** The viewer's pages: one per media item, an image page or a video page. */
class ItemPagerAdapter(
    val activity: ViewPagerActivity,
    fm: FragmentManager,
    val media: List<MediaItem>,
    val fromRecycleFolder: Boolean
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /** The pages made so far, by position. */
    val fragments = HashMap<Int, ViewerFragment>()
    /** Keeps pages that leave the screen in [fragments] (they are still released by the pager). */
    var keepAllPages = false

    override fun getCount(): Int = media.size

    /**
     * The pager calls this only when it has no saved fragment for the position.
     */
    override fun getItem(position: Int): Fragment = ViewerFragment.newInstance(media[position])

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // instantiateItem also returns fragments restored from saved state, which never pass
        // through getItem, so this is the place that records every live page.
        val fragment = super.instantiateItem(container, position) as ViewerFragment
        fragments[position] = fragment
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // Unless keepAllPages is set, the map entry is dropped when the pager releases the page.
        if (!keepAllPages) fragments.remove(position)
        super.destroyItem(container, position, item)
    }

    /**
     * Null for a position that has not been made yet, or whose page was released and removed.
     */
    fun getFragmentAt(position: Int): ViewerFragment? = fragments[position]
}
