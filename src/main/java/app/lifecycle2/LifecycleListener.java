package app.lifecycle2;

/**
 * An interface for listening to lifecycle events.
 * 
 */
public interface LifecycleListener
    extends LifecycleObserver
{
    /**
     * Empty nested interface that declares no methods.
     */
    public interface Callback
    {

    }
}
