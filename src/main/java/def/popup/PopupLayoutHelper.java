/*
 * alignPopup only checks that both bounds are non-null, and throws NullPointerException naming the
 * argument otherwise; it changes neither rectangle.
 */
package def.popup;

import android.graphics.Rect;

import java.util.Objects;

/**
 * The relock and password-type popups' layout hook: both keep BasePopup's own placement, so the
 * hook only requires the two bounds it is handed.
 */
public final class PopupLayoutHelper {
    private PopupLayoutHelper() {
    }

    public static void alignPopup(Rect anchorBounds, Rect popupBounds) {
        Objects.requireNonNull(anchorBounds, "anchorBounds");
        Objects.requireNonNull(popupBounds, "popupBounds");
    }
}
