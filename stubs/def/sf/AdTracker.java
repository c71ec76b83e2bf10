// Stand-in for the ad analytics switchboard (remote-configured event reporting): every report switch is off, nothing is sent.
package def.sf;

import android.content.Context;

public class AdTracker {
    private static final AdTracker INSTANCE = new AdTracker();

    public int reportRequest;
    public int reportLoaded;
    public int reportFailed;
    public int reportImpression;
    public int reportClick;

    public static AdTracker getInstance() {
        return INSTANCE;
    }

    public void loadConfig(Context context) {
    }

    public void track(Context context, String adName, String event) {
    }
}
