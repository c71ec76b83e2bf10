/*
 * Callback contract of PatternLockView. onStarted and onPatternProgress come as dots are taken,
 * and onPatternDetected comes when the finger lifts.
 */
package def.pattern;

import java.util.List;

/** Hears what is drawn on a PatternLockView. */
public interface PatternListener {
    /** The first dot of a new drawing was reached. */
    void onStarted();

    /** A dot was added; the cells so far. */
    void onPatternProgress(List<PatternLockView.Cell> pattern);

    /** The finger was lifted; the cells drawn, in order (never empty). */
    void onPatternDetected(List<PatternLockView.Cell> pattern);

    /**
     * Called from clearPattern, which also runs at the start of every new touch.
     */
    void onPatternCleared();
}
