/*
 * Lifecycle observer whose start, stop and destroy callbacks all do nothing.
 */
package app.lifecycle2;

public class NoOpObserver
    implements LifecycleListener
{

    public NoOpObserver()
    {
    }

    public void onDestroy()
    {
    }

    public void onStart()
    {
    }

    public void onStop()
    {
    }
}
