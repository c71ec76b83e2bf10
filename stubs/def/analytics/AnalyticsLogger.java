// Stand-in for the analytics SDK's logger hook: holds the app's callback, reports nothing.
package def.analytics;

public final class AnalyticsLogger {
    /** Receives SDK log lines; the stand-in never calls it. */
    public interface Callback {
    }

    public static Callback callback;
}
