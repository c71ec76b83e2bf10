// Stand-in for kotlinx-coroutines' internal CompletedWithCancellation (a result with its cancellation handler).
package app.coroutine;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CompletedExceptionally {
    public final Object result;
    public final Function1<Throwable, Unit> onCancellation;

    public CompletedExceptionally(Object result, Function1<Throwable, Unit> onCancellation) {
        this.result = result;
        this.onCancellation = onCancellation;
    }
}
