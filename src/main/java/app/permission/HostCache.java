/*
 * Process-wide lazily created holder for the permission host string, shared across online checks.
 */
package app.permission;

public class HostCache {
    public static HostCache instance;
    public String cachedHost;

    public static synchronized HostCache getInstance() {
        if (instance == null) {
            instance = new HostCache();
        }
        return instance;
    }
}
