// Stand-in for the AdMob adapter's banner loader; AdMob is not in this build, so it never holds a banner.
package ads.admob;

public class BannerHost {
}
