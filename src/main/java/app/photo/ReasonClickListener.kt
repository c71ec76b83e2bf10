/*
 * Flips the ReasonType's selected flag in place, so the adapter's data and the chip stay in step;
 * the form is told after the restyle, so it reads the new state.
 */
package app.photo

import android.view.View
import app.reason.ReasonType

/** Toggles one reason chip, restyles it and tells the form. */
class ReasonClickListener(
    val reason: ReasonType,
    val adapter: ReasonAdapter,
    val holder: ReasonAdapter.ReasonViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        reason.selected = !reason.selected
        adapter.applyReasonStyle(holder.label, reason.selected)
        adapter.listener.onSelectionChanged()
    }
}
