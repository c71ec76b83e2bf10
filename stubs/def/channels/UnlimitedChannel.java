// Stand-in for kotlinx-coroutines' internal UnlimitedChannel (a channel with an unbounded buffer); it holds no elements.
package def.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class UnlimitedChannel<E> implements Channel<E> {
    public UnlimitedChannel(Function1<? super E, Unit> onUndeliveredElement) {
    }
}
