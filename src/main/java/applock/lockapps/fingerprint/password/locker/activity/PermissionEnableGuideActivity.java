/*
 * Shows a guide asking the user to turn a permission on, with a tip string formatted with the app
 * name. onCreate first calls SignatureVerifier.verifySignature. It then compares a 31-character
 * slice of SignatureGuard's signature against a fixed string, choosing a random-length prefix
 * check or a full check by clock parity, and calls terminate on a mismatch or an exception. All of
 * this happens before the layout is set. The got-it view gets a MultiActionClickListener with
 * selector 0, and shouldShowAd returns false.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.os.Bundle;
import android.widget.TextView;

import applock.lockapps.fingerprint.password.locker.R;

import kotlin.jvm.internal.Intrinsics;
import app.security.SignatureVerifier;
import def.signatureguard.SignatureGuard;
import app.mireria.MultiActionClickListener;
import app.ui.screens.BaseActivity;
import kotlin.text.Charsets;

import java.nio.charset.Charset;
import java.util.Arrays;

public class PermissionEnableGuideActivity extends BaseActivity {

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SignatureVerifier.verifySignature(this);
        // Check a fragment of the signature against the expected value; terminate on mismatch
        try {
            // Characters 200 to 231 are 31 in all, the same length as the expected string. A
            // shorter signature throws here, and the catch below handles it.
            String signature = SignatureGuard.getSignature(this).substring(200, 231);
            Intrinsics.checkNotNullExpressionValue(signature, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            Charset charset = Charsets.UTF_8;
            byte[] actual = signature.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(actual, "this as java.lang.String).getBytes(charset)");
            byte[] expected = "1305786c6f636b310e300c060355040".getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(expected, "this as java.lang.String).getBytes(charset)");
            if (System.currentTimeMillis() % 2 == 0L) {
                // Compare only a prefix of random length
                int last = SignatureGuard.random.nextInt(0, actual.length / 2);
                boolean matches = true;
                for (int i = 0; i <= last; i++) {
                    if (actual[i] != expected[i]) {
                        matches = false;
                        break;
                    }
                }
                if (!matches) {
                    SignatureGuard.terminate();
                    throw null;
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureGuard.terminate();
                throw null;
            }
        } catch (Exception e) {
            // Any exception in the check, including the one thrown after terminate, leads to
            // terminate and a rethrow, so the layout is never set.
            e.printStackTrace();
            SignatureGuard.terminate();
            throw null;
        }
        setContentView(R.layout.activity_permission_enable_guide);
        // The listener receives this activity and the selector 0.
        findViewById(R.id.view_got_it).setOnClickListener(new MultiActionClickListener(this, 0));
        TextView turnOnTipTv = findViewById(R.id.turn_on_tip);
        // The tip resource is a format string whose single argument is the app_name string.
        turnOnTipTv.setText(getString(R.string.permission_required_turn_on_tip, getString(R.string.app_name)));
    }

    @Override
    public boolean shouldShowAd() {
        return false;
    }


}
