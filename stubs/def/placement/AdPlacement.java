// Stand-in for the ad-mediation SDK's placement (name and kind) that a network list is built for.
package def.placement;

public class AdPlacement {
    public final String name;
    public final int kind;

    public AdPlacement(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }
}
