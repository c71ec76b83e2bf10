/*
 * A single shared PermissionLogger instance, handed out through a static field, that declares no
 * members of its own.
 */
package app.dispatch;

/**
 * The log sink of the permission and fingerprint helpers. They only test it for null and hand it
 * their messages' context, so the one instance records nothing of its own.
 */
public class BundleSerializer implements def.data.PermissionLogger {
    public static final BundleSerializer instance = new BundleSerializer();
}
