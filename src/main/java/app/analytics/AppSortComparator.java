/*
 * Orders AppInfo entries for display. Locked apps come before unlocked ones. Among apps of equal
 * lock state, two apps that both have a rank in LockConfig's category index follow that rank.
 * Every other tie falls back to AppInfo's own compareTo. loadAppList uses it to sort the hot apps
 * it puts at the head of the launchable list.
 */
package app.analytics;

import def.model.AppInfo;

import java.util.Comparator;

public class AppSortComparator implements Comparator {

    public final LockConfig config;

    public AppSortComparator(LockConfig config) {
        this.config = config;
    }

    public int compare(Object o, Object val) {
        AppInfo app1 = (AppInfo) o;
        AppInfo app2 = (AppInfo) val;
        try {
            // 锁的应用在前头，没锁的在尾部
            String isLocked1 = app1.locked ? "A" : "B";
            String isLocked2 = app2.locked ? "A" : "B";
            int compare = isLocked1.compareTo(isLocked2);
            if ((compare == 0)) {
                Integer index1 = config.getCategoryIndex().get(app1.packageName);
                Integer index2 = config.getCategoryIndex().get(app2.packageName);
                if (index1 != null && index2 != null) {
                    if (index1 < index2) {
                        return -1;
                    } else if (index1 > index2) {
                        return 1;
                    } else {
                        return app1.compareTo(app2);
                    }
                } else {
                    return app1.compareTo(app2);
                }
            } else {
                return compare;
            }
        } catch (Exception e) {
            // Any failure, such as an argument that is not an AppInfo, makes the pair compare as
            // equal.
            return 0;
        }
    }
}
