/*
 * Makes a tap anywhere on an app row act like a tap on that row's lock icon, by calling
 * performClick so the icon's own click listener runs.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

public class RowClickListener implements View.OnClickListener {
    public final ImageView icon;

    public RowClickListener(LockAppAdapter adapter, ImageView icon) {
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        icon.performClick();
    }
}
