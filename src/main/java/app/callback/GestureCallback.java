/*
 * Has no state of its own. The gesture views report progress through it and read the stored
 * password and the input settings from it. Every report carries the key, so one implementation
 * serves both the pattern and the PIN.
 */
package app.callback;

import def.error.AdError;

/**
 * What the gesture views tell GestureViewManager and ask of it. Keys: 1 is the pattern, 2 the PIN.
 */
public interface GestureCallback {
    void onStart(int key);

    /** The entry is accepted: both entries of a new password match, or the unlock entry matched. */
    void onResult(int key, String result, AdError mode);

    /** Whether a key press or a new pattern dot vibrates. */
    boolean allowsInput();

    /** Whether the PIN indicator fills from the right. */
    boolean isRtl();

    /** The password an unlock entry is checked against. */
    String getStoredPassword();

    void onStatus(int key, int status);

    /** The first entry of a new password was taken; the confirming entry comes next. */
    void onReset(int key);
}
