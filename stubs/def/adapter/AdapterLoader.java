// Stand-in for the ad-mediation SDK's AdMob interstitial unit entry (an ad unit id).
package def.adapter;

import android.content.Context;

public class AdapterLoader {
    public final String unitId;

    public AdapterLoader(Context context, String unitId) {
        this.unitId = unitId;
    }
}
