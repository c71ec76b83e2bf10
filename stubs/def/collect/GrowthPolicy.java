// Stand-in for Guava internals (immutable list building and growth; package-private in Guava), which only a merged holder's library case reaches.
package def.collect;

public class GrowthPolicy {
    /**
     * Guava would round a short result up to a power of two above minCapacity and cap overflow at
     * Integer.MAX_VALUE.
     */
    public static class Capacity { public static int expand(int oldCapacity, int minCapacity) { int c = oldCapacity + (oldCapacity >> 1) + 1; return Math.max(c, minCapacity); } }
}
