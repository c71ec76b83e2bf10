/*
 * Callbacks that the gesture manager sends to its screen. Each call carries a key (1 pattern, 2
 * PIN). Setting a password goes through onStepChanged, then onInputComplete or onInputError. An
 * unlock attempt is checked against getTipText's value.
 */
package def.callback;

import def.error.AdError;

/**
 * The screen's listener on GestureViewManager (State.callback). Keys: 1 is the pattern, 2 the PIN.
 */
public interface AdListener {
    /** The first entry of a new password was taken; the confirming entry comes next. */
    void onStepChanged(int key);

    /** The typed PIN now has this many digits (unlock mode). */
    void onInputChanged(int length);

    /** Asked as GestureViewManager.isRtl: true fills the PIN indicator from the right. */
    boolean isAutoSubmit();

    boolean isInputVibrationEnabled();

    /** The stored password that an unlock entry is checked against. */
    String getTipText();

    /** A rejected entry. Status 1: too few dots; 2: wrong, or not the same as the first entry. */
    void onInputError(int key, int status);

    /** Both entries of a new password match, or the unlock entry matched. */
    void onInputComplete(int key, String password, AdError mode);
}
