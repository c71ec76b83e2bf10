// Stand-in for Guava internals (immutable list building and growth); Guava is not in this build, so only a merged holder's library case reaches them.
package def.collect;

public class ImmutableList extends java.util.AbstractList<Object> {
    public Object get(int index) { throw new IndexOutOfBoundsException(); }
    public int size() { return 0; }
}
