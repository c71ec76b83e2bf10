// Stand-in for kotlinx.coroutines.channels.Channel as the copied Channel() factory of a merged holder uses it
// (Channel.Factory.CHANNEL_DEFAULT_CAPACITY and the channel classes are internal to kotlinx-coroutines).
package def.channels;

public interface Channel<E> {
    final class Factory {
        /** The library's default buffer size. */
        public static final int defaultCapacity = 64;

        private Factory() {
        }
    }
}
