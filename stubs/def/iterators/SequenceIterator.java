// Stand-in for an unidentified library's iterator over a wrapped iterable, used only by a merged holder's library case.
package def.iterators;

import java.util.Iterator;

public final class SequenceIterator implements BaseIterator<Object> {
    private final Iterator<?> source;

    public SequenceIterator(Iterable<?> source) {
        this.source = source.iterator();
    }

    @Override
    public boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public Object next() {
        return source.next();
    }
}
