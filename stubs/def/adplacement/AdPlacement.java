// Stand-in for the ad-mediation SDK's remote banner placement config.
package def.adplacement;

public class AdPlacement {
    public String unitId;
    public String adhId;
    public String adsId;
}
