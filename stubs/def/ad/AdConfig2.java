// Stand-in for the ad-mediation SDK's network entry: adapter class name (type), tier tag and the adapter's server params.
package def.ad;

public class AdConfig2 {
    public String type;
    public String tag;
    public Object params;
}
