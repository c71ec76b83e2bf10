package app.lifecycle2;

/**
 * An interface for listening to lifecycle events.
 */
public interface LifecycleObserver {

  /**
   * May be called during addObserver, as well as on state changes.
   */
  void onStart();
  void onStop();
  void onDestroy();
}
