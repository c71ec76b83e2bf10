// Stand-in for an unidentified library's iterable wrapper type that a merged holder's library case (FileUtils.firstOrDefault)
// casts to.
package app.util;

public interface WrappedIterable extends Iterable<Object> {
}
