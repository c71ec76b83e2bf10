/*
 * Visibility helpers that tolerate null: a null view is left alone, counts as not shown and counts
 * as gone. Hiding always uses GONE, so the view also gives up its layout space. attachListener
 * defers one action until after layout, when sizes are known.
 */
package def.toast;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;

/** Small view helpers of the vault screens. */
public final class ViewUtil {
    private ViewUtil() {
    }

    public static void show(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setVisibleIf(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static boolean isShown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isGone(View view) {
        return view == null || view.getVisibility() == View.GONE;
    }

    /** Runs the action once, after the view's next layout pass. */
    public static void attachListener(View view, Function0<?> action) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before acting, so the action runs once even though
                // later layout passes fire. The view must not be null for this helper.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.invoke();
            }
        });
    }
}
