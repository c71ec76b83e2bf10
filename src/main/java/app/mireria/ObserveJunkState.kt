/*
 * A suspend function object that returns at once if the activity is already destroyed. Otherwise
 * it runs RunCleanCountdown each time the lifecycle reaches STARTED and cancels that run when the
 * lifecycle drops below STARTED.
 */
package app.mireria

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import applock.lockapps.fingerprint.password.locker.activity.MireRiaActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class ObserveJunkState(
    private val activity: MireRiaActivity,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Accepts a continuation and discards it.
     */
    constructor(activity: MireRiaActivity, completion: Continuation<*>?) : this(activity)

    override suspend operator fun invoke(scope: CoroutineScope) {

        val lifecycle = activity.lifecycle
        if(lifecycle.currentState == Lifecycle.State.DESTROYED){
            return
        }
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            RunCleanCountdown(activity)()
        }
    }
}
