// Stand-in for the ad-mediation SDK's memory gate: it asks the system whether memory is low.
package app.imageloader;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryChecker {
    private static final MemoryChecker INSTANCE = new MemoryChecker();

    public static MemoryChecker getInstance() {
        return INSTANCE;
    }

    public boolean isLowMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.lowMemory;
    }
}
