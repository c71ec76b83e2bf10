/*
 * Builds a ListPopupWindow from the entries' titles and keeps it for show(). The click handler
 * maps the tapped position back into the same items list, so that list must not change while the
 * popup exists.
 */
package app.popup;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

import app.menu.MenuItemData;
import kotlin.jvm.functions.Function1;

/** A drop-down list of menu entries under an anchor; a tap passes the entry's title resource on. */
public class PopupMenu {
    private final ListPopupWindow popup;

    public PopupMenu(Context context, View anchor, List<MenuItemData> items, boolean dismissOnClick, float offset,
                     Function1<Object, ?> onPick) {
        List<String> titles = new ArrayList<>();
        for (MenuItemData item : items) {
            // An entry marked new gets a bullet after its title; onPick still receives only the
            // title resource.
            titles.add(context.getString(item.titleRes) + (item.showNew ? " •" : ""));
        }
        popup = new ListPopupWindow(context);
        popup.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        popup.setAnchorView(anchor);
        // 200 dp in pixels: on a screen of density 2 this gives 400 px.
        popup.setWidth((int) (200 * context.getResources().getDisplayMetrics().density));
        popup.setHorizontalOffset((int) offset);
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            if (dismissOnClick) popup.dismiss();
            // The resource id is boxed into an Integer for the Function1; with a null onPick a tap
            // only closes the popup, when dismissOnClick allows it.
            if (onPick != null) onPick.invoke(items.get(position).titleRes);
        });
    }

    public void show() {
        // Showing needs an anchor attached to a window; before that, or after it is detached, the
        // call does nothing instead of failing.
        if (popup.getAnchorView() != null && popup.getAnchorView().getWindowToken() != null) {
            popup.show();
        }
    }
}
