/*
 * Broadcasts start, stop and destroy events to registered observers and remembers the latest
 * state, so an observer added late is brought up to date at once. Observers are held weakly, so
 * one drops out once nothing else references it.
 */
package app.lifecycle2;

import def.collection.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public class LifecycleDispatcher implements LifecycleRegistry {
    public final Set<LifecycleObserver> observers = Collections.newSetFromMap(new WeakHashMap<>());
    public boolean started;
    public boolean destroyed;

    public void addObserver(LifecycleObserver t) {
        this.observers.add(t);
        // Destroyed takes priority over started, and an observer added before any start receives
        // onStop.
        if (this.destroyed) {
            t.onDestroy();
        } else if (this.started) {
            t.onStart();
        } else {
            t.onStop();
        }
    }

    public void removeObserver(LifecycleObserver t) {
        this.observers.remove(t);
    }

    public void onStart() {
        this.started = true;
        // Iterating a copy lets observers add or remove themselves during a callback without
        // breaking the loop.
        ArrayList<LifecycleObserver> copyList = ListUtils.copyList(this.observers);
        Iterator<LifecycleObserver> iterator = copyList.iterator();
        while (iterator.hasNext()) {
            LifecycleObserver lifecycleListener = iterator.next();
            lifecycleListener.onStart();
        }
    }

    public void onStop() {
        this.started = false;
        ArrayList<LifecycleObserver> copyList = ListUtils.copyList(this.observers);
        Iterator<LifecycleObserver> iterator = copyList.iterator();
        while (iterator.hasNext()) {
            LifecycleObserver lifecycleListener = iterator.next();
            lifecycleListener.onStop();
        }
    }

    public void onDestroy() {
        this.destroyed = true;
        ArrayList<LifecycleObserver> copyList = ListUtils.copyList(this.observers);
        Iterator<LifecycleObserver> iterator = copyList.iterator();
        while (iterator.hasNext()) {
            LifecycleObserver lifecycleListener = iterator.next();
            lifecycleListener.onDestroy();
        }
    }
}
