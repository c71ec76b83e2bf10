package app.mireria

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import applock.lockapps.fingerprint.password.locker.activity.MireRiaActivity

class ObserveJunkState(
    private val activity: MireRiaActivity,
){

    suspend operator fun invoke() {

        val lifecycle = activity.lifecycle
        if(lifecycle.currentState == Lifecycle.State.DESTROYED){
            return
        }
        // Suspends until destroyed and restarts the countdown each time the activity returns to
        // STARTED.
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            RunCleanCountdown(activity)()
        }
    }
}
