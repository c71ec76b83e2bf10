/*
 * Returns AppApplication's stored context through three equivalent accessors; each gives null
 * until the Application sets it.
 */
package def.context;

import android.content.Context;

import app.application.AppApplication;

/** The application context, as the app's Application set it. */
public class AppContextHolder {
    public static Context get() {
        return AppApplication.appContext;
    }

    public static final class Companion {
        public static Context getAppContext() {
            return AppApplication.appContext;
        }
    }

    public static final class AppHolder {
        public static Context getContext() {
            return AppApplication.appContext;
        }
    }
}
