/*
 * Keeps a LifecycleTracker's isStarted flag in step with the observed lifecycle: true after
 * ON_START and false after ON_STOP. Every other event, including ON_RESUME, ON_PAUSE and
 * ON_DESTROY, leaves the flag unchanged.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class StartStopObserver implements LifecycleEventObserver {
    public final LifecycleTracker owner;

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        final LifecycleTracker tracker = this.owner;
        if (event == Lifecycle.Event.ON_START) {
            tracker.isStarted = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            tracker.isStarted = false;
        }
    }

    public StartStopObserver(final LifecycleTracker owner) {
        this.owner = owner;
    }
}
