package cylalin.activity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A callback that {@link OnBackPressedDispatcher} invokes on a back press while it is enabled.
 */
public abstract class HAA {
    /**
     * @param enabled whether or not this callback is currently enabled
     */
    public HAA(boolean enabled) {
        this.a = enabled;
    }

    /**
     * Handles a back press. Only called while this callback is enabled.
     */
    public abstract void a();

    /**
     * The dispatcher reads this on every back press and skips the callback while it is false.
     */
    public boolean a;

    /**
     * Cancellables that unregister this callback. Each one removes itself from this list when
     * cancelled.
     */
    public CopyOnWriteArrayList<AAA> b = new CopyOnWriteArrayList<>();
}
