// Stand-in for the ad-mediation SDK's request options (whether the networks' SDKs are initialized first).
package app.dispatch;

public class AdRequestConfig {
    public final boolean initFirst;

    public AdRequestConfig(boolean initFirst) {
        this.initFirst = initFirst;
    }
}
