/*
 * An immutable value holder: all six fields are final and set only in the constructor. A menu
 * entry is built once with its icon, title and flags, and whoever draws the menu reads those
 * fields directly.
 */
package app.menu;

/** One entry of the vault's pop-up menus: a title (string resource) and its marks. */
public class MenuItemData {
    public final int iconRes;
    public final int titleRes;
    public final boolean checked;
    /** Shows a "new" dot next to the title. */
    public final boolean showNew;
    public final boolean disabled;
    public final boolean divider;

    public MenuItemData(int iconRes, int titleRes, boolean checked, boolean showNew, boolean disabled, boolean divider) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.checked = checked;
        this.showNew = showNew;
        this.disabled = disabled;
        this.divider = divider;
    }
}
