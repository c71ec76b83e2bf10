/*
 * Shows a guide screen whose text comes from BackgroundPermissionHelper, but only after two
 * signature checks in onCreate. Each check compares a 31-character slice of a signature string
 * against a fixed string. On a mismatch or any exception it calls terminate and throws, so
 * setContentView is reached only when both checks pass. Tapping the got-it view just finishes the
 * activity, and shouldShowAd returns false so this screen carries no ad.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import applock.lockapps.fingerprint.password.locker.R;

import kotlin.jvm.internal.Intrinsics;
import def.permissionguard.PermissionGuard;
import app.ui.screens.BaseActivity;
import kotlin.text.Charsets;
import def.integrity.AppIntegrity;
import app.permission.BackgroundPermissionHelper;

import java.nio.charset.Charset;
import java.util.Arrays;

public class PermissionAllowGuideActivity extends BaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Check a fragment of the signature against the expected value; terminate on mismatch
        try {
            // substring(1293, 1324) yields 31 characters, the same length as the expected string,
            // so Arrays.equals passes only on an exact match. A signature shorter than 1324
            // characters throws StringIndexOutOfBoundsException, which the catch below turns into
            // terminate.
            String signature = AppIntegrity.getSignature(this).substring(1293, 1324);
            Intrinsics.checkNotNullExpressionValue(signature, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            Charset charset = Charsets.UTF_8;
            byte[] actual = signature.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(actual, "this as java.lang.String).getBytes(charset)");
            byte[] expected = "a10f96e85fce13af42dbff68989e6d5".getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(expected, "this as java.lang.String).getBytes(charset)");
            // The parity of the current time picks the mode. An even millisecond compares only a
            // random-length prefix; an odd one compares the full byte arrays.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Compare only a prefix of random length
                int last = AppIntegrity.random.nextInt(0, actual.length / 2);
                boolean matches = true;
                for (int i = 0; i <= last; i++) {
                    if (actual[i] != expected[i]) {
                        matches = false;
                        break;
                    }
                }
                if (!matches) {
                    AppIntegrity.terminate();
                    throw null;
                }
            } else if (!Arrays.equals(expected, actual)) {
                AppIntegrity.terminate();
                throw null;
            }
        } catch (Exception e) {
            // Any exception from the slice, the encoding or the comparison ends here, including
            // the one thrown right after terminate above. It calls terminate and rethrows, so
            // onCreate never reaches the layout.
            e.printStackTrace();
            AppIntegrity.terminate();
            throw null;
        }
        try {
            // The second check repeats the same steps on PermissionGuard's signature with the
            // 31-character window 394 to 425. It runs only if the first check passed.
            String signature = PermissionGuard.getSignature(this).substring(394, 425);
            Intrinsics.checkNotNullExpressionValue(signature, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            Charset charset = Charsets.UTF_8;
            byte[] actual = signature.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(actual, "this as java.lang.String).getBytes(charset)");
            byte[] expected = "47310e300c060355040a1305786c6f6".getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(expected, "this as java.lang.String).getBytes(charset)");
            if (System.currentTimeMillis() % 2 == 0L) {
                // Compare only a prefix of random length
                int last = PermissionGuard.random.nextInt(0, actual.length / 2);
                boolean matches = true;
                for (int i = 0; i <= last; i++) {
                    if (actual[i] != expected[i]) {
                        matches = false;
                        break;
                    }
                }
                if (!matches) {
                    PermissionGuard.terminate();
                    throw null;
                }
            } else if (!Arrays.equals(expected, actual)) {
                PermissionGuard.terminate();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PermissionGuard.terminate();
            throw null;
        }
        setContentView(R.layout.activity_permission_enable_allow_guide);
        TextView guideTv = findViewById(R.id.allow_guide_tv);
        // The guide wording comes from the BackgroundPermissionHelper singleton, with this
        // activity as context.
        guideTv.setText(BackgroundPermissionHelper.getInstance().getGuideText(this));
        findViewById(R.id.view_got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing is the only action taken; nothing else is recorded on this tap.
                finish();
            }
        });
    }

    @Override
    public boolean shouldShowAd() {
        // Keeps ads off this guide screen.
        return false;
    }

}
