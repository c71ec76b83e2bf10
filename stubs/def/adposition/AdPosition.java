// Stand-in for the ad-mediation SDK's banner position.
package def.adposition;

public class AdPosition {
    public String key;
}
