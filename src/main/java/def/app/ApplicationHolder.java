/*
 * Returns AppApplication's stored context, which is null until the Application sets it.
 */
package def.app;

import android.content.Context;

import app.application.AppApplication;

/** The application context, as the app's Application set it. */
public class ApplicationHolder {
    public static Context context() {
        return AppApplication.appContext;
    }
}
