package def.model;

import android.content.Context;

/**
 * A launcher icon choice: the default icon (alias "") or a SplashActivity alias such as
 * "calculator1". An item with iconRes 0 is a group header.
 */
public class FakeIconItem {
    public final String alias;
    public final int group;
    public final int iconRes;
    public final String label;
    public boolean selected;

    public FakeIconItem(Context context, String alias, int group, int iconRes) {
        this.alias = alias;
        this.group = group;
        this.iconRes = iconRes;
        this.label = alias;
    }

    public boolean isHeader() {
        return iconRes == 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getName() {
        return alias;
    }
}
