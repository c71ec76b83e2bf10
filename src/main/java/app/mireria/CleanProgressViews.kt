/*
 * Looks up the junk-clean screen's views once, when it is built, and exposes them as plain Java
 * fields to the code that runs the cleaning animation. Three views come from findViewById with !!,
 * so building this object throws a NullPointerException if the layout lacks size_layout, add or
 * size_text. The rest come from the generated binding's properties.
 */
package app.mireria

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import def.databinding.ActivityJunkCleanNewBinding
import selravex.applockfinger.fingerprintapplock.R

/**
 * The clean-result screen's views by their roles in the cleaning animation: the running size
 * while cleaning, then the result block.
 */
class CleanProgressViews(binding: ActivityJunkCleanNewBinding) {
    /** "+ 12.5 MB" while cleaning. */
    @JvmField val sizeLayout: LinearLayout = binding.root.findViewById<LinearLayout>(R.id.size_layout)!!
    @JvmField val add: TextView = binding.root.findViewById<TextView>(R.id.add)!!
    @JvmField val sizeText: TextView = binding.root.findViewById<TextView>(R.id.size_text)!!
    @JvmField val cleaningTip: ConstraintLayout = binding.tvCurrentProcessLayout
    @JvmField val cleaningAnimation: LottieAnimationView = binding.lottieUp
    @JvmField val cleanEndAnimation: LottieAnimationView = binding.lottieClean
    @JvmField val resultLayout: LinearLayout = binding.cleanFinishLayout
    @JvmField val removedTitleText: TextView = binding.tvFinished
    @JvmField val removedCountText: TextView = binding.tvCount
    @JvmField val spaceSavedLayout: ConstraintLayout = binding.tvSizeDoLayout
    @JvmField val spaceSavedText: TextView = binding.tvFinish
    @JvmField val resultDescView: View = binding.tvCountAlert
    /**
     * resultDescView and resultActionLayout are typed only as View, so callers can change their
     * visibility and general view state but need a cast for anything more.
     */
    @JvmField val resultActionLayout: View = binding.tvDone
}
