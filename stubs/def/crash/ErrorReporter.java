// Stand-in for the crash-report SDK's reporter (Firebase Crashlytics wrapper): it sends and records nothing.
package def.crash;

public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable error) {
    }

    public void record(Throwable error) {
    }
}
