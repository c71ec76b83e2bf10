// Stand-in for the ad-mediation SDK's ad description (network, format, unit id, extra) that its listeners receive.
package def.ad;

public class AdData {
    public final String network;
    public final String format;
    public final String id;
    public final Object extra;

    public AdData(String network, String format, String id, Object extra) {
        this.network = network;
        this.format = format;
        this.id = id;
        this.extra = extra;
    }
}
