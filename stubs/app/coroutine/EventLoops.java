// Stand-in for kotlinx-coroutines' internal ThreadLocalEventLoop / EventLoop (the unconfined event loop of the thread);
// this one never has an active loop or queued events.
package app.coroutine;

public final class EventLoops {
    private static final EventLoops LOOP = new EventLoops();

    public static EventLoops current() {
        return LOOP;
    }

    public boolean isUnconfinedLoopActive() {
        return false;
    }

    public void dispatchUnconfined(DispatchedContinuation task) {
    }

    public void incrementUseCount(boolean unconfined) {
    }

    public void decrementUseCount(boolean unconfined) {
    }

    public boolean processUnconfinedEvent() {
        return false;
    }
}
