// Stand-in for kotlinx-coroutines' internal ThreadContextKt (thread-context elements around a resume); no elements here.
package app.coroutine;

import kotlin.coroutines.CoroutineContext;

public final class ThreadContext {
    public static final Object NO_THREAD_ELEMENTS = new Object();

    private ThreadContext() {
    }

    public static Object updateThreadContext(CoroutineContext context, Object countOrElement) {
        return NO_THREAD_ELEMENTS;
    }

    public static void restoreThreadContext(CoroutineContext context, Object oldState) {
    }
}
