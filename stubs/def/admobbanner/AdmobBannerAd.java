// Stand-in for the ad-mediation SDK's AdMob banner/native unit entry (an ad unit id).
package def.admobbanner;

import android.content.Context;

public class AdmobBannerAd {
    public final String unitId;

    public AdmobBannerAd(Context context, String unitId) {
        this.unitId = unitId;
    }
}
