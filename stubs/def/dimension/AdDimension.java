// Stand-in for the ad-mediation SDK's cover dimension option (a width in pixels).
package def.dimension;

public class AdDimension {
    public final float width;

    public AdDimension(float width) {
        this.width = width;
    }
}
