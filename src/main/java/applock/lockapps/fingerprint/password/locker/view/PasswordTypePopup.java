/*
 * A popup menu for choosing pattern or PIN as the unlock type. It marks the current type as
 * selected. Each option dismisses the popup. If no pattern or PIN is stored yet, it opens
 * InitLockPasswordActivity to set that type up; otherwise it switches the type through
 * SettingsActivity.setPasswordType. Type 0 is pattern and 1 is PIN, matching the passwordType
 * check used for the initial selection.
 */
package applock.lockapps.fingerprint.password.locker.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import applock.lockapps.fingerprint.password.locker.R;
import applock.lockapps.fingerprint.password.locker.activity.InitLockPasswordActivity;
import applock.lockapps.fingerprint.password.locker.activity.SettingsActivity;

import app.analytics.LockConfig;
import app.mireria.SettingsPasswordTypeListener;
import def.popup.PopupLayoutHelper;
import app.lock.support.PatternViewStyler;

import razerdp.basepopup.BasePopupWindow;

public class PasswordTypePopup extends BasePopupWindow {

    /**
     * This interface has no methods. The click handlers cast it to SettingsPasswordTypeListener,
     * whose activity starts the setup screen, so any other implementation throws
     * ClassCastException on click.
     */
    public interface PasswordTypeListener {
    }

    public TextView patternOption;
    public TextView pinOption;
    public PasswordTypeListener listener;

    public PasswordTypePopup(Context context, PasswordTypeListener listener) {
        super(context);
        //设置布局
        setContentView(R.layout.view_pwdtype_pop_menu);
        this.listener = listener;
    }


    @Override
    public void onPopupLayout(Rect anchorBounds, Rect popupBounds) {
        PopupLayoutHelper.alignPopup(anchorBounds, popupBounds);
    }

    @Override
    public void onViewCreated(View contentView) {
        patternOption = (TextView) findViewById(R.id.option_pattern);
        pinOption = (TextView) findViewById(R.id.option_pin);

        // Any passwordType other than 0 is shown as PIN.
        if (LockConfig.getInstance(getContext()).passwordType == 0) {
            // 初始时为 pattern
            PatternViewStyler.getInstance2().setOptionSelected(patternOption, true);
        } else { // pin
            PatternViewStyler.getInstance2().setOptionSelected(pinOption, true);
        }

        class PatternClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before anything else, so it closes even when no listener
                // is set.
                dismiss();
                PasswordTypeListener callback = PasswordTypePopup.this.listener;
                if (callback != null) {
                    SettingsPasswordTypeListener typeCallback = (SettingsPasswordTypeListener) callback;
                    // TextUtils.isEmpty treats null and "" alike, so a pattern that was never
                    // saved also leads to the setup screen.
                    if (TextUtils.isEmpty(LockConfig.getInstance(typeCallback.activity).lockPattern)) {
                        ComponentActivity componentActivity = typeCallback.activity;
                        int i = InitLockPasswordActivity.INIT_FLAG;
                        Intent intent = new Intent(componentActivity, InitLockPasswordActivity.class);
                        intent.putExtra("is_init_pattern", true);
                        // Pattern setup uses request code 101 and PIN setup uses 100. The result
                        // comes back to the listener's activity.
                        componentActivity.startActivityForResult(intent, 101);
                        return;
                    }
                    // A pattern is already stored, so the type switches straight to 0 without
                    // setup.
                    SettingsActivity.setPasswordType(typeCallback.activity, 0);
                }
            }
        }
        patternOption.setOnClickListener(new PatternClickListener());

        class PinClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                dismiss();
                PasswordTypeListener callback = PasswordTypePopup.this.listener;
                if (callback != null) {
                    SettingsPasswordTypeListener typeCallback = (SettingsPasswordTypeListener) callback;
                    // PIN follows the same rule: with no stored pinCode, the setup screen opens;
                    // otherwise the type becomes 1.
                    if (TextUtils.isEmpty(LockConfig.getInstance(typeCallback.activity).pinCode)) {
                        ComponentActivity componentActivity = typeCallback.activity;
                        int i = InitLockPasswordActivity.INIT_FLAG;
                        Intent intent = new Intent(componentActivity, InitLockPasswordActivity.class);
                        intent.putExtra("is_init_pin", true);
                        componentActivity.startActivityForResult(intent, 100);
                    } else {
                        SettingsActivity.setPasswordType(typeCallback.activity, 1);
                    }
                }
            }
        }
        pinOption.setOnClickListener(new PinClickListener());
    }

    @Override
    public void showPopupWindow(View anchorView) {
        // The anchor's layout direction is copied, so START gravity resolves to the same side as
        // the anchor in right-to-left layouts.
        int layoutDirection = anchorView.getLayoutDirection();
        setLayoutDirection(layoutDirection);
        // The popup is set up before the library shows it; the drawable is color 0, fully transparent.
        setBackground(new ColorDrawable(Color.TRANSPARENT));
        setAlignBackground(true);
        setPopupGravity(Gravity.START|Gravity.BOTTOM);
        super.showPopupWindow(anchorView);
    }
}
