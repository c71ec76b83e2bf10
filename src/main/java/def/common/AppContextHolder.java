/*
 * Gives the stored application context and a main-thread handler.
 */
package def.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.application.AppApplication;

/** The application context, as the app's Application set it, and the main-thread handler. */
public class AppContextHolder {
    public static final class AppHolder {
        /**
         * Created on the main looper when AppHolder loads, so anything posted to it runs on the
         * main thread.
         */
        private static final Handler handler = new Handler(Looper.getMainLooper());

        public static Context getContext() {
            return AppApplication.appContext;
        }

        public static Handler getHandler() {
            return handler;
        }
    }
}
