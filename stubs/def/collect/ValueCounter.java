// Stand-in for Guava internals (immutable list building and growth); Guava is not in this build, so only a merged holder's library case reaches them.
package def.collect;

public class ValueCounter<T> {
}
