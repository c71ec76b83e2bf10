// Stand-in for Firebase Crashlytics (FirebaseCrashlytics: a = getInstance, c = recordException, d = setCrashlyticsCollectionEnabled): it sends and records nothing.
package def.ra;

public class ERA {
    private static final ERA INSTANCE = new ERA();

    public static ERA a() {
        return INSTANCE;
    }

    public void c(Throwable error) {
    }

    /**
     * Ignores the flag, whereas Crashlytics stores the setting for later launches.
     */
    public void d(boolean collectionEnabled) {
    }
}
