/*
 * Wraps one private SharedPreferences file named "lock_sp" behind a lazily created process-wide
 * singleton. The file is opened on the first getPrefs call with whatever context is passed, and
 * every getter and setter goes through that call. Getters return the caller's default (or "" and
 * 0) when any exception occurs; setters catch Throwable and only print the stack trace, so a
 * failed write is not reported to the caller.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存
 */
public class LockSharedPrefs {
    public SharedPreferences prefs;
    /**
     * volatile lets the double-checked null test in getInstance see a fully constructed object
     * without taking the lock on every call.
     */
    public volatile static LockSharedPrefs     instance;

    public static LockSharedPrefs getInstance() {
        if (instance == null) {
            synchronized (LockSharedPrefs.class) {
                if (instance == null) {
                    instance = new LockSharedPrefs();
                }
            }
        }
        return instance;
    }

    public boolean getBoolean2(Context context, String key, boolean defVal) {
        try {
            return getPrefs(context).getBoolean(key, defVal);
        } catch (Exception e) {
            return defVal;
        }

    }

    public int getInt2(Context context, String key, int defVal) {

        try {
            return getPrefs(context).getInt(key, defVal);
        } catch (Exception e) {
            return defVal;
        }

    }

    public long getLong2(Context context, String key) {
        try {
            return getPrefs(context).getLong(key, 0);
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * The int default widens to long and is returned when the key is missing.
     */
    public long getLongWithDefault(Context context, String key, int defaultValue) {
        try {
            return getPrefs(context).getLong(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }

    }

    /**
     * synchronized so that concurrent first calls open the file only once; after prefs is set, the
     * context argument is ignored.
     */
    public synchronized SharedPreferences getPrefs(Context context) {
        try {
            if (prefs == null) {
                prefs = context.getSharedPreferences("lock_sp", Context.MODE_PRIVATE);
            }
        } catch (Exception e) {
           if (prefs == null) {
                prefs = context.getSharedPreferences("lock_sp", Context.MODE_PRIVATE);
            }
        }
        return prefs;
    }

    public String getString2(Context context, String key) {
        try {
            return getPrefs(context).getString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public String getStringWithDefault(Context context, String key, String def) {
        try {
            return getPrefs(context).getString(key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public void putBoolean(Context context, String key, boolean val) {
        try {
            SharedPreferences.Editor prefEditor = getPrefs(context).edit();
            prefEditor.putBoolean(key, val);
            prefEditor.apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void putInt(Context context, String key, int val, boolean commit) {
        try {
            SharedPreferences.Editor prefEditor = getPrefs(context).edit();
            prefEditor.putInt(key, val);

            if (commit) {
                // commit writes to disk synchronously on the calling thread, while apply schedules
                // the disk write in the background; either way getters see the new value
                // immediately.
                prefEditor.commit();
            } else {
                prefEditor.apply();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void putLong(Context context, String key, long val) {
        try {
            SharedPreferences.Editor prefEditor = getPrefs(context).edit();
            prefEditor.putLong(key, val);
            prefEditor.apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void putString(Context context, String key, String val) {
        try {
            SharedPreferences.Editor prefEditor = getPrefs(context).edit();
            // A null value is stored as the empty string, so getStringWithDefault later returns ""
            // instead of the supplied default.
            prefEditor.putString(key, val == null ? "" : val);
            prefEditor.apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
