/*
 * Folding is immediate, with no animation: setExpanded stores the flag, shows or hides the view,
 * then notifies the listener, and toggle flips the stored flag through setExpanded. isExpanded can
 * only be changed that way from outside.
 */
package phonecleaner.cleaner.framework.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A container whose content can be folded away; it reports how far it is open to its
 * [OnExpansionUpdateListener] (1 open, 0 closed).
 */
class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * A fun interface, so Kotlin callers can pass a lambda as the listener.
     */
    fun interface OnExpansionUpdateListener {
        fun onExpansionUpdate(expansionFraction: Float, state: Int)
    }

    /**
     * Only one listener is kept; setting another replaces it, and null removes it.
     */
    private var listener: OnExpansionUpdateListener? = null

    /**
     * Starts true, matching a view that is visible until told otherwise.
     */
    var isExpanded = true
        private set

    fun setOnExpansionUpdateListener(listener: OnExpansionUpdateListener?) {
        this.listener = listener
    }

    fun setExpanded(expand: Boolean) {
        isExpanded = expand
        // GONE rather than INVISIBLE, so a folded layout takes no space in its parent.
        visibility = if (expand) VISIBLE else GONE
        // The listener is called on every call, even when the state does not change; since there
        // is no animation the fraction is only ever 1 or 0.
        listener?.onExpansionUpdate(if (expand) 1f else 0f, if (expand) STATE_EXPANDED else STATE_COLLAPSED)
    }

    /**
     * Reads isExpanded, so it always flips from the last value set here.
     */
    fun toggle() = setExpanded(!isExpanded)

    companion object {
        const val STATE_COLLAPSED = 0
        // The listener only ever receives these two states, 0 and 3.
        const val STATE_EXPANDED = 3
    }
}
