// Stand-in for Guava internals (immutable list building and growth; package-private in Guava), which only a merged holder's library case reaches.
package def.collect;

public class ImmutableList extends java.util.AbstractList<Object> {
    public Object get(int index) { throw new IndexOutOfBoundsException(); }
    public int size() { return 0; }
}
