/*
 * Builds one row of the icon picker and fixes its text at construction. The display name comes
 * from the alias prefix and the group title from the group number. Both are read once from the
 * given context and kept in final fields, so they do not follow later resource changes.
 */
package def.model;

import android.content.Context;
import android.text.TextUtils;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * A launcher icon choice: the default icon (alias "") or a SplashActivity alias such as
 * "calculator1". Items of one family share a group (1 default, 2 calculator, 3 browser); the
 * list's header rows are items with iconRes 0 and isCategory set. The alias is the stored
 * fake_icon_label, so label, iconKey and key name the same string.
 */
public class FakeIconItem {
    public final String alias;
    public final int group;
    public final int iconRes;
    public final String label;
    public final String iconKey;
    public final String key;
    public boolean isCategory;
    public boolean selected;
    /** The display name and the group title, read from the context the item was made with. */
    public final String name;
    public final String title;

    public FakeIconItem(Context context, String alias, int group, int iconRes) {
        this.alias = alias;
        this.group = group;
        this.iconRes = iconRes;
        this.label = alias;
        this.iconKey = alias;
        this.key = alias;
        // getNameRes reads alias, which is assigned above, so this call must stay after that
        // assignment.
        this.name = context.getString(getNameRes());
        // Any group other than 2 or 3, such as 1, gets the default group title.
        this.title = context.getString(group == 2 ? R.string.calculator
                : group == 3 ? R.string.browser : R.string.fake_icon_group_default);
    }

    /** The app's own name for the default icon, else the disguise's name (Calculator, Browser). */
    public int getNameRes() {
        // Matching is by prefix, so "calculator1" and "calculator2" both get the calculator name.
        // An empty or null alias falls through to app_name.
        if (!TextUtils.isEmpty(alias) && alias.startsWith("calculator")) {
            return R.string.calculator;
        }
        if (!TextUtils.isEmpty(alias) && alias.startsWith("browser")) {
            return R.string.browser;
        }
        return R.string.app_name;
    }

    public String getName() {
        return name;
    }

    /** The header text of the item's group. */
    public String getTitle() {
        return title;
    }
}
