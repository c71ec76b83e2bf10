// Stand-in for an unidentified library's iterator base type, used only by a merged holder's library case.
package def.iterators;

import java.util.Iterator;

public interface BaseIterator<T> extends Iterator<T> {
}
