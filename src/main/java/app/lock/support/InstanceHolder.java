/*
 * Holds one lazily created shared instance with no state of its own; getInstance is synchronized
 * so concurrent first calls get the same object.
 */
package app.lock.support;

public class InstanceHolder {

    public static InstanceHolder instance;


    public static synchronized InstanceHolder getInstance() {
        if (instance == null) {
            instance = new InstanceHolder();
        }
        return instance;
    }

}
