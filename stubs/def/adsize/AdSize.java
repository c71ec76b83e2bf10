// Stand-in for the ad-mediation SDK's ad size option (a width or margin in pixels).
package def.adsize;

public class AdSize {
    public final float value;

    public AdSize(float value) {
        this.value = value;
    }
}
