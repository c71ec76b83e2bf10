package app.lifecycle2;

/**
 * Registers and unregisters lifecycle observers.
 * 
 */
public interface LifecycleRegistry
{
    /**
     * LifecycleDispatcher invokes one lifecycle callback on the observer during this call.
     */
    public void addObserver(LifecycleObserver observer);

    public void removeObserver(LifecycleObserver observer);
}
