// Stand-in for the ad-mediation SDK's full-screen-ad state (whether an interstitial is on screen); the stand-in ads never show.
package app.imageloader;

import android.content.Context;

public class AdShowTracker {
    private static final AdShowTracker INSTANCE = new AdShowTracker();

    public boolean showing;

    public static AdShowTracker getInstance() {
        return INSTANCE;
    }

    public void markShowing(Context context) {
        showing = true;
    }

    public void markDismissed(Context context) {
        showing = false;
    }
}
