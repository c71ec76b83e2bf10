// Stand-in for the crash-report SDK's reporter (Firebase Crashlytics wrapper): it sends and records nothing.
package app.crash;

public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable error) {
    }
}
