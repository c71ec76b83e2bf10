// Stand-in for Guava's com.google.common.base.Predicate (Guava is not in this build), as a merged holder's copy of a
// Guava list helper uses it.
package def.functional;

public interface Predicate<T> {
    boolean apply(T input);
}
