/*
 * A plain, serializable holder for one lock-screen theme: its id string, the resource id of its
 * picture and whether it is the selected one.
 */
package def.theme;

import java.io.Serializable;

/** A lock-screen theme: its id ("0".."4", stored as current_theme) and its picture. */
public class ThemeInfo implements Serializable {
    public String id;
    public int imageResId;
    public boolean selected;

    public ThemeInfo(String id, int imageResId, boolean selected) {
        this.id = id;
        this.imageResId = imageResId;
        this.selected = selected;
    }
}
