/*
 * Hides the feedback view's warning text, as GONE, whenever the selected reasons change.
 */
package app.feedback

import android.view.View
import cylalin.appcompat.app.FeedbackView
import app.photo.ReasonAdapter

class HideWarningListener(val feedbackView: FeedbackView) : ReasonAdapter.OnReasonSelectedListener {
    override fun onSelectionChanged() {
        feedbackView.warningTV.visibility = View.GONE
    }
}
