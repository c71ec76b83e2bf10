/*
 * Subclasses supply refresh; the boolean reaches it exactly as the caller passed it, and what it
 * means is up to each subclass.
 */
package app.sheet

import androidx.fragment.app.Fragment

/** A page whose refresh button reloads it (BackClickListener 4): forced or only when changed. */
abstract class FragmentHost : Fragment() {
    abstract fun refresh(force: Boolean)

    companion object {
        /** Read by the click holders only to load this class first. */
        const val DEFAULT_MODE = 0
    }
}
