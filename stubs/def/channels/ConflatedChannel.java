// Stand-in for kotlinx-coroutines' internal ConflatedChannel (a channel keeping only the latest element); it holds no elements.
package def.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ConflatedChannel<E> implements Channel<E> {
    /**
     * Ignores onUndeliveredElement, which kotlinx calls for undelivered elements.
     */
    public ConflatedChannel(Function1<? super E, Unit> onUndeliveredElement) {
    }
}
