/*
 * Re-evaluates the feedback view's submit state each time a star rating is selected.
 */
package app.feedback

import cylalin.appcompat.app.FeedbackView
import com.talvelor.feedback.view.RateLayout

class FeedbackRatingListener(val feedbackView: FeedbackView) : RateLayout.RatingListener {
    override fun onStarSelected(star: Int) {
        feedbackView.updateSubmitState()
    }
}
