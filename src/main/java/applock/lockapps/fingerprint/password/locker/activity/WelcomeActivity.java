/*
 * Runs the first-run welcome screen. After a signature check it draws edge-to-edge under a
 * transparent status bar, shows the welcome text and a start button, and records first-install
 * state in LockConfig and LockSharedPrefs. The start button reports whether fingerprint is
 * supported and set up, then opens InitLockPasswordActivity as a new user and closes this screen.
 * The fingerprint state created in onCreate is shared with the click listener and released in
 * onDestroy.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import applock.lockapps.fingerprint.password.locker.R;
import applock.lockapps.fingerprint.password.locker.ads.CommonAdActivity;

import app.analytics.FingerprintAvailability;
import app.analytics.AnalyticsSender;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import def.fingerprint.FingerprintState;
import def.verification.IntegrityCheckC;
import app.security.SignatureVerifier;
import app.ui.screens.BaseActivity;
import kotlin.text.Charsets;

import java.nio.charset.Charset;
import java.util.Arrays;

public class WelcomeActivity extends BaseActivity {
    public FingerprintState fingerprintHelper;

    class StartClickListener implements View.OnClickListener {
        /**
         * Captured once in onCreate; the click re-checks whether a fingerprint is actually usable
         * only when this is true.
         */
        final boolean supportFingerprint;

        StartClickListener(boolean supportFingerprint) {
            this.supportFingerprint = supportFingerprint;
        }

        @Override
        public void onClick(View v) {
            String fingerprintStatus;
            // The event label takes one of three values: supported and set, supported but unset,
            // or unsupported.
            if (this.supportFingerprint) {
                fingerprintStatus = FingerprintAvailability.isFingerprintUsable(WelcomeActivity.this, WelcomeActivity.this.fingerprintHelper) ? "support_fingerprint_set" : "support_fingerprint_unset";
            } else {
                fingerprintStatus = "unsupport_fingerprint";
            }
            AnalyticsSender.sendGaEvent(WelcomeActivity.this, "guide_start_click", fingerprintStatus);
            Activity activity = WelcomeActivity.this;
            Intent intent = new Intent(activity, InitLockPasswordActivity.class);
            // Marks the password setup as being for a brand-new user.
            intent.putExtra("is_init_new_user", true);
            activity.startActivity(intent);
            WelcomeActivity.this.finish();
        }
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.bg_card_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SignatureVerifier.verifySignature(this);
        // Verify the signing certificate; on even milliseconds only a random-length prefix is compared
        try {
            // Uses the same prefix-or-full comparison as the other certificate checks, on
            // characters 746 to 776 of the signature; a shorter signature throws and is treated as
            // a failure.
            String signature = IntegrityCheckC.getSignature(this).substring(746, 777);
            Charset charset = Charsets.UTF_8;
            byte[] actualBytes = signature.getBytes(charset);
            byte[] expectedBytes = "af658f865f947ea8645071700539980".getBytes(charset);
            if (System.currentTimeMillis() % 2 == 0L) {
                int lastIndex = IntegrityCheckC.random.nextInt(0, actualBytes.length / 2);
                int index = 0;
                int result;
                while (true) {
                    if (index > lastIndex) {
                        result = 134217728;
                        break;
                    }
                    if (actualBytes[index] != expectedBytes[index]) {
                        result = 16;
                        break;
                    }
                    index++;
                }
                // Passes only when the compare loop ran past lastIndex without a mismatch and so
                // set 0x8000000.
                if ((result ^ 0x8000000) != 0) {
                    IntegrityCheckC.onCheckFailed();
                    throw null;
                }
            } else if (!Arrays.equals(expectedBytes, actualBytes)) {
                IntegrityCheckC.onCheckFailed();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            IntegrityCheckC.onCheckFailed();
            throw null;
        }
        Window window = getWindow();
        // Translucent status has to be cleared for the status bar color set below to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Content is laid out under the status bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The transparent status bar color below needs this flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_welcome);
        this.fingerprintHelper = FingerprintAvailability.createFingerprintState(this);
        // Computed once here and handed to the click listener instead of being checked again on
        // each click.
        boolean supportFingerprint = FingerprintAvailability.hasFingerprintSupport(this.fingerprintHelper);
        ((TextView) findViewById(R.id.welcome_tip)).setText(getResources().getString(R.string.welcome_to_baby_tracker, new Object[]{getString(R.string.app_name_short)}));
        findViewById(R.id.start_use_button).setOnClickListener(new StartClickListener(supportFingerprint));
        AnalyticsSender.sendGaEvent(this, "guide_welcome_show", "");
        // Makes sure an ad host activity is registered, launching CommonAdActivity if none is.
        CommonAdActivity.ensureAdActivity(this);
        // Written each time onCreate runs, including when the activity is recreated.
        LockSharedPrefs.getInstance().putLong(this, "install_app_time", System.currentTimeMillis());
        // The new-user flag is cleared both in the in-memory config and in saved prefs, so the two
        // agree.
        LockConfig.getInstance(this).isNewUser = false;
        LockSharedPrefs.getInstance().putBoolean(this, "is_new_user", false);
        LockSharedPrefs.getInstance().putBoolean(this, "is_show_junk_red", false);
        // The same constant goes into the in-memory config and into prefs.
        LockConfig.getInstance(this).firstInstallVersion = 149;
        LockSharedPrefs.getInstance().putInt(this, "first_install_vc", 149, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreate did not reach the line that creates the fingerprint state.
        if (this.fingerprintHelper != null) {
            this.fingerprintHelper.release();
        }
    }
}
