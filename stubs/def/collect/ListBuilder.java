// Stand-in for Guava internals (immutable list building and growth; package-private in Guava), which only a merged holder's library case reaches.
package def.collect;

public class ListBuilder {
    public static final ImmutableList EMPTY = new ImmutableList();
    public static java.util.List asList(Object[] items, int count) { return java.util.Collections.unmodifiableList(java.util.Arrays.asList(java.util.Arrays.copyOf(items, count))); }
}
