/*
 * Plain mutable flags that start false; RateDialogConfig sets reversed and feedbackEnabled, and
 * RateClickListener reads feedbackEnabled.
 */
package def.ratingoptions;

/** How the rating dialog behaves. */
public class RateOptions {
    /** Stars in right-to-left order (5 first), unless reverseDisabled. */
    public boolean reversed;
    public boolean reverseDisabled;
    /** Fewer than 5 stars open the feedback screen. */
    public boolean feedbackEnabled;
}
