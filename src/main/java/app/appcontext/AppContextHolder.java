/*
 * Gets the context from def.app.AppContextHolder and keeps its own main-looper Handler. That
 * Handler is created when AppHolder is first loaded and is shared by every caller.
 */
package app.appcontext;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The application context and the main-thread handler, under the name the vault loaders use. */
public class AppContextHolder {
    public static Context getAppContext() {
        return def.app.AppContextHolder.getAppContext();
    }

    public static final class AppHolder {
        private static final Handler handler = new Handler(Looper.getMainLooper());

        public static Context getContext() {
            return getAppContext();
        }

        public static Handler getHandler() {
            return handler;
        }
    }
}
