/*
 * Thin static wrapper that passes the context to LogUtil.getLogDir and returns its path.
 */
package def.storage;

import android.content.Context;

import app.analytics.LogUtil;

/** The app's own folders. */
public final class StorageDirs {
    /** The log folder ("log" under the app's files), made when missing. */
    public static String getLogDir(Context context) {
        return LogUtil.getLogDir(context);
    }
}
