// Stand-in for an ad network adapter's type names (the ad-config key "s"); that SDK is not in this build.
package def.slots;

public final class SlotPlacements {
    public static final String BANNER = "SlotBanner";
    public static final String NATIVE = "SlotNative";

    private SlotPlacements() {
    }
}
