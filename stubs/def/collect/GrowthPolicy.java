// Stand-in for Guava internals (immutable list building and growth); Guava is not in this build, so only a merged holder's library case reaches them.
package def.collect;

public class GrowthPolicy {
    public static class Capacity { public static int expand(int oldCapacity, int minCapacity) { int c = oldCapacity + (oldCapacity >> 1) + 1; return Math.max(c, minCapacity); } }
}
