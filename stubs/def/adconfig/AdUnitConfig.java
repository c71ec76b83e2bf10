// Stand-in for the ad-mediation SDK's remote unit config (unit id and its tracking ids).
package def.adconfig;

public class AdUnitConfig {
    public String unitId;
    public String adhId;
    public String adsId;
}
