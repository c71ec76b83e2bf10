// Stand-in for kotlinx-coroutines' internal CompletionStateKt.toState (a result with an optional cancellation handler).
package app.state;

import app.coroutine.CompletedExceptionally;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResumeStates {
    private ResumeStates() {
    }

    public static Object wrapResult(Object result, Function1<Throwable, Unit> onCancellation) {
        // A failed result gets no separate case here, unlike kotlinx-coroutines' toState.
        return onCancellation != null ? new CompletedExceptionally(result, onCancellation) : result;
    }
}
