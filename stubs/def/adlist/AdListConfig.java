// Stand-in for the ad-mediation SDK's list options (layout, cover size, init options).
package def.adlist;

public class AdListConfig {
    public InitOptions initOptions;
    public int layoutId;
    public CoverSize coverSize;
    public static class InitOptions { public boolean skipInit; }
    public static class CoverSize { public float width; }
}
