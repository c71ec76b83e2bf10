/*
 * Holds direct references to the views of the clean-result screen, so code reaches them as fields
 * instead of looking them up by id. It creates and checks nothing: whoever constructs it must pass
 * views taken from one inflated layout, with rootView as its top. @JvmField exposes each view to
 * Java callers as a plain public field, without getters.
 */
package def.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView

/** View binding of layout activity_junk_clean_new (the clean-result screen). */
class ActivityJunkCleanNewBinding(
    private val rootView: ConstraintLayout,
    @JvmField val adContainer: FrameLayout,
    @JvmField val clCleanResults: NestedScrollView,
    @JvmField val clCleanResultsContent: ConstraintLayout,
    @JvmField val clRoot: ConstraintLayout,
    @JvmField val cleanBottomView: View,
    @JvmField val cleanFinishLayout: LinearLayout,
    @JvmField val headerLayout: ConstraintLayout,
    @JvmField val ivCleanComplete: ImageView,
    @JvmField val junkAdLayout: CardView,
    @JvmField val loadingAdAnim: LottieAnimationView,
    @JvmField val lottieClean: LottieAnimationView,
    @JvmField val lottieUp: LottieAnimationView,
    @JvmField val spaceMid: Space,
    @JvmField val topGuideLine: Space,
    @JvmField val tvCleanCount: TextView,
    @JvmField val tvCount: TextView,
    @JvmField val tvCountAlert: TextView,
    @JvmField val tvCurrentProcess: TextView,
    @JvmField val tvCurrentProcessLayout: ConstraintLayout,
    @JvmField val tvDone: TextView,
    @JvmField val tvFinish: TextView,
    @JvmField val tvFinished: TextView,
    @JvmField val tvScanCount: TextView,
    @JvmField val tvScanning: TextView,
    @JvmField val tvSizeDo: TextView,
    @JvmField val tvSizeDoLayout: ConstraintLayout,
    @JvmField val tvSizeUnitDo: TextView
) : ViewBinding {
    /**
     * Satisfies ViewBinding with the rootView given to the constructor, typed as ConstraintLayout
     * rather than View.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
