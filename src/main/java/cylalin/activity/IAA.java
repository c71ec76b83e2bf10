package cylalin.activity;

import androidx.lifecycle.LifecycleOwner;

/**
 * A lifecycle owner that provides an {@link OnBackPressedDispatcher}.
 */
public interface IAA extends LifecycleOwner {

    /**
     * Returns the dispatcher that controls the back-press callbacks of this owner.
     *
     * @return the dispatcher for this owner
     */
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
