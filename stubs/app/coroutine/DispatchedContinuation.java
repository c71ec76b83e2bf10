// Stand-in for kotlinx-coroutines' internal DispatchedContinuation (a continuation bound to a dispatcher, run as a task),
// with the fields the merged holder's copy of resumeCancellableWith reads and writes.
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public class DispatchedContinuation implements Continuation<Object>, Runnable {
    public final CoroutineDispatcher dispatcher;
    public final Continuation<Object> delegate;
    public Object resumeValue;
    public int resumeMode;
    public Object countOrElement;

    public DispatchedContinuation(CoroutineDispatcher dispatcher, Continuation<Object> delegate) {
        this.dispatcher = dispatcher;
        this.delegate = delegate;
    }

    @Override
    public CoroutineContext getContext() {
        return delegate.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        delegate.resumeWith(result);
    }

    @Override
    public void run() {
    }

    public void handleFatalException(Throwable exception, Throwable cause) {
    }
}
