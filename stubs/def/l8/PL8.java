// Stand-in for an AdMob internal (the ad inspector's close listener); AdMob is not in this build.
package def.l8;

public class PL8 {
}
