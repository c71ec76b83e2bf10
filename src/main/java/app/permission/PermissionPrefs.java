/*
 * A lazily created singleton that gives the guides one SharedPreferences file. The file is always
 * opened through the application context, so any Context passed in, an activity included, reaches
 * the same file. putString saves with apply, which writes to disk in the background, and logs
 * failures instead of throwing.
 */
package app.permission;

import android.content.Context;
import android.content.SharedPreferences;

/** The permission guides' preferences ("permission_prefs"): OS language, online rules, flags. */
public class PermissionPrefs {
    private static PermissionPrefs instance;

    public static synchronized PermissionPrefs getInstance() {
        if (instance == null) {
            instance = new PermissionPrefs();
        }
        return instance;
    }

    public SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("permission_prefs", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences(Context context) {
        return getPrefs(context);
    }

    public void putString(Context context, String key, String value) {
        try {
            getPrefs(context).edit().putString(key, value).apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
