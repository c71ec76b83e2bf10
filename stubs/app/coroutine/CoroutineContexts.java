// Stand-in for kotlinx-coroutines' internal CoroutineContextKt.updateUndispatchedCompletion; no undispatched coroutine here.
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class CoroutineContexts {
    private CoroutineContexts() {
    }

    public static UndispatchedCoroutine startUndispatched(Continuation<?> continuation, CoroutineContext context, Object oldValue) {
        return null;
    }
}
