// Stand-in for the ad-mediation SDK's remote native placement config.
package def.nativead;

public class NativeAdPlacement {
    public String unitId;
    public String adhId;
    public String adsId;
}
