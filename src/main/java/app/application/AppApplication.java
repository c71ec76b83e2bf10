/*
 * Application subclass that, on creation, publishes the application context through its own static
 * field and through AppContextHolder, so code without a Context can reach it.
 */
package app.application;

import android.content.Context;

import app.base.BaseApplication;

public class AppApplication extends BaseApplication {
    public static Context appContext;
    public static boolean isInForeground;
    public static boolean isInitialized;
    public static boolean skipLock;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
        def.app.AppContextHolder.appContext = appContext;
    }
}
