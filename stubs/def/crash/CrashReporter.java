// Stand-in for the crash-report SDK's reporter (Firebase Crashlytics wrapper): it sends and records nothing.
package def.crash;

public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable error) {
    }
}
