/*
 * Handles one kind of entry. attach must come first to give the State that the other calls use,
 * and onDestroy comes last. isActive and reset track the two steps of setting a new password.
 */
package def.callback;

import com.talvelor.gesture.core.GestureViewManager;

/**
 * Reacts to one kind of entry (key 1 pattern, key 2 PIN) for GestureViewManager, mostly through the
 * tip views of its State.
 */
public interface GestureComponent {
    void attach(GestureViewManager.State state);

    /** The entry was accepted. */
    void onConfirmed();

    /** The first entry of a new password was taken. */
    void onStarted();

    /** The entry was wrong, or the confirming entry differed from the first. */
    void onFailed();

    /** Back to the first entry. */
    void reset();

    /** Whether a first entry waits for its confirmation. */
    boolean isActive();

    /** A pattern with too few dots; checking is true while confirming or unlocking. */
    void setHighlighted(boolean checking);

    void onDestroy();
}
