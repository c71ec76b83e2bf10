/*
 * Holds the junk scan screen's views, found by id once in bind and exposed as fields, so the
 * screen never repeats the lookups. The three size backgrounds, the size and unit texts, the scan
 * path, the list and the clean button are all reached through this object.
 */
package app.junk.binding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import phone.cleaner.cache.junk.widget.WaterRippleButton
import selravex.applockfinger.fingerprintapplock.R

/** View binding of layout activity_junk_scan (the junk scan screen). */
class ActivityJunkScanBinding(
    private val rootView: ConstraintLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val smallJunkBg: View,
    @JvmField val mediumJunkBg: View,
    @JvmField val largeJunkBg: View,
    @JvmField val junkSizeText: TextView,
    @JvmField val junkUnitText: TextView,
    @JvmField val scanPathText: TextView,
    @JvmField val junkList: RecyclerView,
    @JvmField val cleanButton: WaterRippleButton
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * bind needs the layout root to be a ConstraintLayout and every listed id to be present. A
         * wrong root throws ClassCastException, and a missing view throws NullPointerException
         * from the !! operator.
         */
        @JvmStatic
        fun bind(root: View): ActivityJunkScanBinding = ActivityJunkScanBinding(
            root as ConstraintLayout,
            root.findViewById<Toolbar>(R.id.toolbar)!!,
            root.findViewById<View>(R.id.small_junk_bg)!!,
            root.findViewById<View>(R.id.medium_junk_bg)!!,
            root.findViewById<View>(R.id.large_junk_bg)!!,
            root.findViewById<TextView>(R.id.junk_size_text)!!,
            root.findViewById<TextView>(R.id.junk_unit_text)!!,
            root.findViewById<TextView>(R.id.scan_path_text)!!,
            root.findViewById<RecyclerView>(R.id.junk_list)!!,
            root.findViewById<WaterRippleButton>(R.id.clean_button)!!
        )
    }
}
