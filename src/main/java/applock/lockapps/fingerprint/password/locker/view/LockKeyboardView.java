/*
 * A pin keypad view that only passes the R.style.PinNumber style resource as the third argument of
 * the PinCodeView constructor.
 */
package applock.lockapps.fingerprint.password.locker.view;

import android.content.Context;
import android.util.AttributeSet;

import applock.lockapps.fingerprint.password.locker.R;

import app.pincode.PinCodeView;

public class LockKeyboardView extends PinCodeView {
    public LockKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs, R.style.PinNumber);
    }
}
