/*
 * One shared name, DEFAULT, for BundleSerializer.instance, read when the class loads.
 */
package def.logging;

import app.dispatch.BundleSerializer;

/** The app's log sinks. */
public final class Loggers {
    public static final BundleSerializer DEFAULT = BundleSerializer.instance;
}
