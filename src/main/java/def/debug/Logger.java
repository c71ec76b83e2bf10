/*
 * A single static switch, false until some code sets it.
 */
package def.debug;

/** Whether the app's debug log is on; the Application turns it on. */
public class Logger {
    public static boolean enabled;
}
