/*
 * Callbacks through which an AppMenu reports an item being selected or hovered.
 */
package cylalin.appcompat.widget;

import android.view.MenuItem;

import cylalin.appcompat.view.menu.AppMenu;

public interface MenuItemListener {
    void onMenuItemSelected(AppMenu menu, MenuItem item);

    void onMenuItemHovered(AppMenu menu, MenuItem item);
}
