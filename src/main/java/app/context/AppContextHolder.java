/*
 * Two static accessors, one at top level and one nested, both return the application context from
 * def.app.AppContextHolder.
 */
package app.context;

import android.content.Context;

/** The application context under the name the backup and album screens use. */
public class AppContextHolder {
    public static Context getContext() {
        return def.app.AppContextHolder.getAppContext();
    }

    public static final class AppHolder {
        public static Context getContext() {
            return def.app.AppContextHolder.getAppContext();
        }
    }
}
