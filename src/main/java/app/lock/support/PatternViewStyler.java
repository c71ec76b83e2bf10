/*
 * Holds view styling helpers for the lock screen: check marks on options, dimmed disabled buttons,
 * pattern view padding chosen by screen height, and icon tints for the default, error and success
 * states. One shared instance is reached through either getInstance or getInstance2. It keeps the
 * screen metrics that the padding method loads on first use.
 */
package app.lock.support;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvelor.gesture.core.component.PatternViewComponent;

import app.analytics.AppUtils;
import app.analytics.ScreenHelper;
import app.dialog.security.NewAppLockView;

import selravex.applockfinger.fingerprintapplock.R;

public class PatternViewStyler extends ScreenHelper {


    public static PatternViewStyler instance2;

    public NewAppLockView styleHelper;

    /**
     * Lazily creates the single shared instance; getInstance delegates here.
     */
    public static synchronized PatternViewStyler getInstance2() {
        if (instance2 == null) {
            instance2 = new PatternViewStyler();
        }
        return instance2;
    }
    /** The same single instance as getInstance2; hides ScreenHelper's so callers get this type. */
    public static synchronized PatternViewStyler getInstance() {
        return getInstance2();
    }

    /** A checked option shows the check mark at its end. */
    public void setOptionSelected(TextView option, boolean checked) {
        if (option != null) {
            // Passing 0 for the other three positions clears them, so any start, top or bottom
            // drawable already on the option is removed.
            option.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, checked ? R.drawable.ic_option_checked : 0, 0);
        }
    }

    /**
     * Alias of setOptionSelected with the same behaviour.
     */
    public void setOptionChecked(TextView option, boolean checked) {
        setOptionSelected(option, checked);
    }

    /** A disabled button is dimmed to half opacity. */
    public void setButtonEnabled(View button, boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
            button.setAlpha(enabled ? 1.0f : 0.5f);
        }
    }

    /**
     * 图案密码框的Padding，依据屏幕来
     */
    public void applyPatternPadding(final Context context, boolean pinPadEnabled, final PatternViewComponent lockPatternView) {
        // A missing or GONE pattern view is left untouched.
        if (lockPatternView == null || lockPatternView.getVisibility() == View.GONE) {
            return;
        }
        int size = 0;
        // With the PIN pad on, padding is the fixed 6dp resource. Otherwise the screen height
        // decides: 1440 to 1920 gives 10dp, above 1920 gives 20dp, and below 1440 gives 0. For
        // example, a height of 1920 gives 10dp and 2340 gives 20dp.
        if (pinPadEnabled) {
            size = AppUtils.getDimensionPx(context, R.dimen.cm_dp_6);
        } else {
            PatternViewStyler patternViewStyler = getInstance2();
            // A height of 0 means the metrics were not loaded yet, so they are read once here and
            // kept for later calls.
            if (patternViewStyler.screenHeight == 0) {
                patternViewStyler.loadDisplayMetrics(context);
            }
            int screenHeight = patternViewStyler.screenHeight;
            if (screenHeight >= 1440 && screenHeight <= 1920) {
                size = AppUtils.getDimensionPx(context, R.dimen.cm_dp_10);
            } else if (screenHeight > 1920) {
                size = AppUtils.getDimensionPx(context, R.dimen.cm_dp_20);
            }
        }

        // The same value is set on all four sides, so a result of 0 also removes any earlier
        // padding.
        lockPatternView.setPadding(size, size, size, size);
    }

    public void applyIconTint(ImageView iconView, boolean dark, boolean defaultColor, boolean wrong, boolean success) {
        if (iconView == null || iconView.getContext() == null) {
            return;
        }
        // The flags are checked in the order default, wrong, success, and the first true one wins;
        // dark only matters for the default case, and if all three are false the current tint
        // stays.
        if (defaultColor) {
            tintImage(iconView, dark ? R.color.white : R.color.icon_color_normal);
        } else if (wrong) {
            tintImage(iconView, R.color.fingerprint_error_color);
        } else if (success) {
            tintImage(iconView, R.color.accent_color);
        }
    }
}
