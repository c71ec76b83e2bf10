package cylalin.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Dispatches back presses to the registered {@link HAA} callbacks, most recently added first,
 * and runs a fallback when none of them is enabled.
 */
public final class OnBackPressedDispatcher {
    public final Runnable a;

    public OnBackPressedDispatcher(Runnable fallbackOnBackPressed) {
        this.a = fallbackOnBackPressed;
    }

    /**
     * Registers a callback that is only active while the given owner's lifecycle is started.
     * Nothing happens if the lifecycle is already destroyed.
     *
     * @param lifecycleOwner The LifecycleOwner which controls when the callback should be active.
     * @param onBackPressedCallback The callback to add
     */
    public void a(LifecycleOwner lifecycleOwner,
            HAA onBackPressedCallback) {
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        if (lifecycle.b() == Lifecycle.State.DESTROYED) {
            // Already destroyed, nothing to do
            return;
        }

        // The callback only gets its lifecycle-bound cancellable here. It joins the queue on
        // ON_START.
        onBackPressedCallback.b.add(new LifecycleOnBackPressedCancellable(lifecycle,
                onBackPressedCallback));
    }

    /**
     * Calls the most recently added enabled callback, or the fallback, set via the constructor,
     * if no callback is enabled.
     */
    public void b() {
        // Iterate in reverse order so the most recently added callback goes first
        Iterator<HAA> iterator = b.descendingIterator();
        while (iterator.hasNext()) {
            HAA callback = iterator.next();
            if (callback.a) {
                callback.a();
                return;
            }
        }
        // With no fallback, a back press that no callback handles does nothing.
        if (a != null) {
            a.run();
        }
    }

    /**
     * Kept in insertion order, and b() walks it backwards. Adding the same callback again gives a
     * second entry.
     */
    public final ArrayDeque<HAA> b = new ArrayDeque<>();

    /**
     * Cancellable which removes the given callback from the queue of callbacks.
     */
    public class AO1 implements AAA {
        public final HAA b;

        public AO1(HAA onBackPressedCallback) {
            b = onBackPressedCallback;
        }

        @Override
        public void cancel() {
            // Takes the callback out of the queue and this cancellable out of the callback's list.
            OnBackPressedDispatcher.this.b.remove(b);
            b.b.remove(this);
        }
    }

    /**
     * Cancellable which queues the given callback when the lifecycle starts, removes it when
     * the lifecycle stops and unregisters itself when the lifecycle is destroyed.
     */
    public class LifecycleOnBackPressedCancellable implements LifecycleEventObserver, AAA {
        public final Lifecycle b;
        public final HAA c;
        public AAA d;

        public LifecycleOnBackPressedCancellable(Lifecycle lifecycle,
                HAA onBackPressedCallback) {
            this.b = lifecycle;
            this.c = onBackPressedCallback;

            // Observes from construction on, so ON_START can queue the callback.
            lifecycle.a(this);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_START) {
                OnBackPressedDispatcher.this.b.add(c);
                AO1 cancellable = new AO1(c);
                c.b.add(cancellable);
                d = cancellable;
            } else if (event == Lifecycle.Event.ON_STOP) {
                // On stop the callback leaves the queue, but the observer stays registered so a
                // later ON_START queues it again.
                AAA cancellable0 = d;
                if (cancellable0 != null) {
                    cancellable0.cancel();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                cancel();
            }
        }

        @Override
        public void cancel() {
            // Stops observing, detaches from the callback, then cancels any queued entry. Clearing
            // d makes a repeated cancel do no extra removal.
            b.c(this);
            c.b.remove(this);
            AAA currentCancellable = this.d;
            if (currentCancellable != null) {
                currentCancellable.cancel();
                this.d = null;
            }
        }
    }
}
