/*
 * A static cache of the version text; it is null until something sets it.
 */
package app.feedback;

/** The version text of the feedback mail, "name(code)suffix", worked out once. */
public final class AppVersionInfo {
    public static String versionString;
}
