/*
 * Runs the result sequence once the clean-end animation finishes. After a one-second pause on the
 * activity's lifecycle scope, it fills in the removed-count text and hides the toolbar. It then
 * shrinks the result layout and shifts it up and to the right, while the summary views fade in.
 * The combined animation reports to a ScaleAnimationListener, which handles what comes after.
 * Start, cancel and repeat events are ignored.
 */
package app.mireria

import android.animation.Animator
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import androidx.lifecycle.lifecycleScope
import applock.lockapps.fingerprint.password.locker.activity.MireRiaActivity
import app.junk.scan.SelectedJunkItems
import app.analytics.ScreenHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import selravex.applockfinger.fingerprintapplock.R

class CleanEndListener(private val activity: MireRiaActivity) : Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animator) {

        // Launched on lifecycleScope, so the delayed work is cancelled if the activity is
        // destroyed first.
        activity.lifecycleScope.launch {
            delay(1000)
            // When exactly one path is selected, the title switches to the junk_file_removed
            // string.
            if (SelectedJunkItems.countSelectedPaths() == 1){
                activity.getCleanProgressViews().removedTitleText.text =
                    activity.resources.getString(R.string.junk_file_removed)
            }
            run {
                if (activity.cleanSize > 0) {
                    activity.getCleanProgressViews().removedCountText.text =
                        String.format("%d", SelectedJunkItems.countSelectedPaths())
                }
            }
            // The vertical shift is a fraction of screen height and is larger on small screens;
            // for example, a 2000-pixel height gives -360, or -460 when small.
            var ty = (0 - ScreenHelper.getInstance().screenHeight * 0.18).toFloat()
            if (activity.isSmallScreen) {
                ty = (0 - ScreenHelper.getInstance().screenHeight * 0.23).toFloat()
            }
            activity.getToolbar()?.visibility = View.GONE

            ScreenHelper.getInstance().loadDisplayMetrics(activity)

            // The horizontal shift is 24% of screen width, read after the display metrics are
            // reloaded; a 1080-pixel width gives about 259.
            val tx =
                ScreenHelper.getInstance().screenWidth * 0.24f

            val animationListener: ScaleAnimationListener =
                ScaleAnimationListener(activity)
            val translateAnimation: TranslateAnimation = TranslateAnimation(
                0.0f,
                tx,
                0.0f,
                ty
            )
            translateAnimation.duration = 500

            // Pivot type -1 is not one of the Animation constants, so the pivot values act as absolute pixels
            val scaleAnimation = ScaleAnimation(
                1f,
                0.52f,
                1f,
                0.52f,
                -1,
                0.5f,
                -1,
                0.5f
            )
            scaleAnimation.duration = 500

            // AnimationSet(false) lets each child keep its own interpolator, and fillAfter keeps
            // the shrunk, moved layout in place after the set ends.
            val animationSet: AnimationSet = AnimationSet(false)
            animationSet.addAnimation(scaleAnimation)
            animationSet.fillAfter = true
            animationSet.addAnimation(translateAnimation)
            animationSet.setAnimationListener(animationListener)
            activity.getCleanProgressViews().resultLayout.startAnimation(animationSet)

            // A zero clean size hides the space-saved block; otherwise the block fades in over one
            // second and shows the space_saved label.
            if (activity.cleanSize == 0L) {
                activity.getCleanProgressViews().spaceSavedLayout.visibility = View.GONE
            } else {
                activity.getCleanProgressViews().spaceSavedLayout.animate().alpha(1.0f)
                    .setDuration(1000)
                activity.getCleanProgressViews().spaceSavedText.setText(R.string.space_saved)
            }

            activity.getCleanProgressViews().resultDescView.animate().alpha(1.0f).setDuration(1000)
            activity.getCleanProgressViews().resultActionLayout.animate().alpha(1.0f).setDuration(1000)
            activity.updateAdLayout()

        }
    }

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

}
