// Stand-in for kotlinx-coroutines' internal RendezvousChannel (a channel without a buffer); it holds no elements.
package def.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class RendezvousChannel<E> implements Channel<E> {
    /**
     * Ignores onUndeliveredElement, which kotlinx calls for undelivered elements.
     */
    public RendezvousChannel(Function1<? super E, Unit> onUndeliveredElement) {
    }
}
