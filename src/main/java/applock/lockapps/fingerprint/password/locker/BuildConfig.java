package applock.lockapps.fingerprint.password.locker;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "selravex.applockfinger.fingerprintapplock";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 149;
    public static final String VERSION_NAME = "1.0.9";
}
