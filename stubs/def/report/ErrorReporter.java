// Stand-in for the crash-report SDK's reporter (Firebase Crashlytics wrapper): it sends and records nothing.
package def.report;

public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
    }

    public void report(Object error) {
    }

    public void reportException(Throwable error) {
    }

    public void recordStep(String step) {
    }
}
