// Stand-in for kotlinx-coroutines' internal BufferedChannel (a channel with a buffer); it holds no elements.
package def.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.BufferOverflow;

public class BufferedChannel<E> implements Channel<E> {
    public final int capacity;
    public final BufferOverflow onBufferOverflow;

    /**
     * Ignores onUndeliveredElement; kotlinx calls it for each undelivered element.
     */
    public BufferedChannel(int capacity, BufferOverflow onBufferOverflow, Function1<? super E, Unit> onUndeliveredElement) {
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }
}
