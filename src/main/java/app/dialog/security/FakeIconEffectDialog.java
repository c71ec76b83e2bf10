/*
 * Shows a fixed bottom sheet built from its own layout, which the user cannot cancel by tapping
 * outside it or pressing back.
 */
package app.dialog.security;

import android.content.Context;

import app.dialog.confirm.BaseBottomSheetDialog;

import selravex.applockfinger.fingerprintapplock.R;

public class FakeIconEffectDialog extends BaseBottomSheetDialog {

    public FakeIconEffectDialog(Context context) {
        super(context, R.style.BottomSheetDialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_fake_icon_effect;
    }
}
