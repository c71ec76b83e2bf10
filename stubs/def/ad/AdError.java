// Stand-in for the ad-mediation SDK's load error: a message.
package def.ad;

public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
