package app.clean;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/** Coroutine launch helper (kotlinx.coroutines launch with its default mask). */
public final class EAM {
    public static Job I(CoroutineScope scope, CoroutineContext context, int start, Function2 block, int mask, Object unused) {
        return FlowUtils.launch(scope, context, start, block, mask, unused);
    }
}
