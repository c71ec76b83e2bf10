/*
 * Gives the application context, preferring this class's own field and otherwise the one
 * AppApplication stores, plus a handler on the main thread. The nested classes only pass the same
 * values on.
 */
package def.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.application.AppApplication;

/** The application context, as the app's Application set it, and the main-thread handler. */
public class AppContextHolder {
    public static Context appContext;

    /**
     * Created when the class loads; it posts to the main looper no matter which thread first
     * touches the class.
     */
    private static final Handler uiThread = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return getAppContext();
    }

    public static Context getAppContext() {
        // Null when neither this field nor AppApplication's has been set.
        return appContext != null ? appContext : AppApplication.appContext;
    }

    public static final class Companion {
        public static Context getAppContext() {
            return AppContextHolder.getAppContext();
        }

        public static Handler getUiThread() {
            return uiThread;
        }
    }

    public static final class AppHolder {
        public static Context getContext() {
            return AppContextHolder.getAppContext();
        }
    }
}
