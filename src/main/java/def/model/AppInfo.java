/*
 * Plain data for one app row or a category header row. Ordering and equality use different fields.
 * Two apps with the same name, ignoring case, compare 0 yet stay unequal, so a TreeSet would keep
 * only one of them. A HashSet keyed on packageName keeps both.
 */
package def.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An installed app the user can lock. Two entries are equal when their package names are; the
 * natural order is by name, ignoring case.
 */
public class AppInfo implements Serializable, Comparable<AppInfo> {

    /** The categories of the app list, in their tab order. */
    public enum AppCategory {
        Hot, Social, System, Payment, Player, Games, General
    }

    public String packageName;
    public String appName;
    public boolean systemApp;
    public boolean locked;
    /** Selection in the first-run grid. */
    public boolean selected;
    /** A category title row of a grid rather than an app. */
    public boolean isHeader;
    /** The last category matched. */
    public AppCategory category;
    /**
     * Kept free of duplicates by addCategory, in insertion order. getCategories hands out this
     * same list, so a caller's changes land here.
     */
    private final List<AppCategory> categories = new ArrayList<>();

    public AppInfo() {
    }

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }

    /**
     * getAppName, getName and getLabel all return appName, so any of them may be null.
     */
    public String getAppName() {
        return appName;
    }

    public String getName() {
        return appName;
    }

    public String getLabel() {
        return appName;
    }

    public List<AppCategory> getCategories() {
        return categories;
    }

    public void addCategory(AppCategory category) {
        if (!categories.contains(category)) {
            categories.add(category);
        }
    }

    @Override
    public int compareTo(AppInfo other) {
        // A null name sorts as "", before every named app. The comparison ignores case: "chrome"
        // against "Chrome" gives 0.
        String a = appName == null ? "" : appName;
        String b = other.appName == null ? "" : other.appName;
        return a.compareToIgnoreCase(b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppInfo)) return false;
        String other = ((AppInfo) o).packageName;
        // Two entries whose packageName is null are equal, which matches hashCode's 0 for null.
        return packageName == null ? other == null : packageName.equals(other);
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }
}
