/*
 * A Runnable that a screen posts after onCreate to run one delayed step, picked by its kind.
 */
package def.compat;

import android.app.Activity;

import app.ads.banner.AdHelper;

/**
 * A screen's delayed entry step, posted right after its onCreate. Kind 2: the intruder screen
 * offers its full-screen ad (as the settings screen does on entry).
 */
public class DelayedStartTask implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedStartTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Other kinds do nothing. For kind 2, target must be an Activity or the cast throws.
        if (kind == 2) {
            // The cast happens only here, so the target is stored as a plain Object.
            AdHelper.showFullAd((Activity) target);
        }
    }
}
