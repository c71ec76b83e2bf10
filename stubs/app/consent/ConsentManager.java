// Stand-in for the consent SDK's manager (server consent applied to the local consent state); no consent server is
// reached here, so it changes nothing.
package app.consent;

public class ConsentManager {
    public void applyServerConsent(String value, ConsentDetails.Payload payload, ConsentListener listener) {
    }

    public static class ServerConsent {
        public String value;
    }
}
