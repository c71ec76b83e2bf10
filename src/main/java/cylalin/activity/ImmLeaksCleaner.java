package cylalin.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Field;

/**
 * On destroy, clears the input method manager's pending served view when the
 * view it still serves is detached from its window.
 */
final class ImmLeaksCleaner implements LifecycleEventObserver {

    // 0: not resolved yet, 1: fields resolved, 2: resolution failed
    public static int c;
    // InputMethodManager.mServedView
    public static Field e;
    // InputMethodManager.mNextServedView
    public static Field f;
    // InputMethodManager.mH
    public static Field d;

    /**
     * The activity whose input method manager is checked on destroy.
     */
    public Activity b;

    public ImmLeaksCleaner(Activity activity) {
        b = activity;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_DESTROY) {
            return;
        }

        // The reflection lookup is tried only once per process. Any failure leaves c at 2, so
        // every later destroy skips the cleanup.
        if (c == 0) {
            try {
                // Mark that we've gotten this far, even if we don't get all the way
                // through initializing the fields.
                c = 2;

                e = InputMethodManager.class.getDeclaredField(
                        "mServedView");
                e.setAccessible(true);
                f =
                        InputMethodManager.class.getDeclaredField("mNextServedView");
                f.setAccessible(true);

                d = InputMethodManager.class.getDeclaredField("mH");
                d.setAccessible(true);

                c = 1;
            } catch (NoSuchFieldException ex) {
                // The field names aren't what we expect on this release.
            }
        }
        if (c == 1) {
            InputMethodManager imm =
                    (InputMethodManager) b.getSystemService(Context.INPUT_METHOD_SERVICE);
            final Object mH;
            try {
                // If mH is null or cannot be read, cleanup stops. Otherwise the served-view fields
                // are read and written only while holding the lock on mH.
                mH = d.get(imm);
                if (mH == null) {
                    return;
                }
            } catch (IllegalAccessException ex) {
                return;
            }
            synchronized (mH) {
                try {
                    View servedView = (View) e.get(imm);
                    if (servedView == null) {
                        return;
                    }

                    // Only a served view that is detached from its window causes the pending view
                    // to be cleared.
                    if (!servedView.isAttachedToWindow()) {
                        // The IME still references a view that is detached from its window;
                        // null out the pending one.
                        f.set(imm, null);
                    } else {
                        // The served view is still attached; nothing to clean.
                        return;
                    }
                } catch (IllegalAccessException ex) {
                    return;
                } catch (ClassCastException ex) {
                    return;
                }
            }
            // Reached only after the pending view was cleared, and outside the lock.
            imm.isActive();
        }
    }
}
