// Stand-in for kotlin-stdlib's internal CollectionSystemProperties (brittleContainsOptimizationEnabled, off by default).
package def.collections;

public final class FeatureFlags {
    /**
     * Fixed false; kotlin-stdlib reads this flag from a system property.
     */
    public static final boolean useHashSetConversion = false;

    private FeatureFlags() {
    }
}
