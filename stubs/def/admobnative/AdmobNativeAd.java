// Stand-in for the ad-mediation SDK's AdMob native-banner unit entry (an ad unit id).
package def.admobnative;

import android.content.Context;

public class AdmobNativeAd {
    public final String unitId;

    public AdmobNativeAd(Context context, String unitId) {
        this.unitId = unitId;
    }
}
