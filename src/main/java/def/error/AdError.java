/*
 * A plain enum with no fields; callers pick a gesture view's behaviour by constant.
 */
package def.error;

/**
 * The mode of the gesture views. NORMAL takes input but checks nothing, LOCK sets a new password
 * (entered twice), UNLOCK checks the input against the stored password.
 */
public enum AdError {
    NORMAL,
    LOCK,
    UNLOCK
}
