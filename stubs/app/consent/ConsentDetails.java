// Stand-in for the consent SDK's consent details.
package app.consent;

public class ConsentDetails {
    public static class Payload {
    }
}
