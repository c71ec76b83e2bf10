/*
 * Builds a debug screen that first checks two slices of the app's signing certificate against
 * fixed values, then offers test actions: choosing ad network configs, opening ad and security
 * dialogs, clearing purchases, toggling debug flags and generating junk files. onCreate must
 * finish both certificate checks before setContentView, and it binds the view references that the
 * click handlers and refresh methods use later. Settings picked here are written to LockConfig,
 * LockSharedPrefs or UserAdInfo. They are then shown again on the views through refreshAdValues
 * and refreshClearBillingText. adLoader is created in onCreate and released in onDestroy.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import kotlinx.coroutines.Dispatchers;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import applock.lockapps.fingerprint.password.locker.R;

import com.google.android.gms.ads.internal.client.ZZEJCIC;
import com.google.android.gms.internal.ads.ZZBZAAIC;

import app.analytics.AdminLockHelper;
import app.analytics.FingerprintAvailability;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import app.analytics.UserAdInfo;
import app.clean.FlowUtils;
import def.fingerprint.FingerprintState;
import app.billing.BillingManager;
import app.welromex.JunkFileGenerateCoroutine;
import def.l8.PL8;
import app.media.ToastUtils;
import app.config.CleanConfig;
import app.mireria.DebugSwitchListener;
import app.mireria.DebugAdValueKeyListener;
import app.ui.screens.BaseActivity;
import app.ads.banner.AdHelper;
import app.security.SignatureVerifier;
import kotlin.text.Charsets;
import kotlinx.coroutines.GlobalScope;
import app.dialog.security.AdminPromptDialog;
import app.dialog.security.UninstallProtectDialog;
import app.dialog.security.AllFilesPermissionDialog;
import app.dialog.security.QuitConfirmDialog;
import app.dialog.security.PlayStoreVersionDialog;
import app.permission.PermissionManager;
import app.dialog.confirm.BaseBottomSheetDialog;
import app.lock.support.InterstitialAdManager;
import app.integrity.CertificateVerifier;

import java.nio.charset.Charset;
import java.util.Arrays;

import org.json.JSONArray;

public class DebugModelActivity extends BaseActivity implements View.OnClickListener {

    public SwitchCompat feedbackRateSwitch;
    public static final int defaultIndex = 0;
    public TextView deviceInfoView;
    /**
     * Fingerprint state made in onCreate; it decides whether the fingerprint debug row is shown,
     * and onDestroy releases it.
     */
    public FingerprintState adLoader;
    public TextView clearBillingView;
    /**
     * Holds the test limit value loaded from third_lock_ad_81_test_value; key presses on it go to
     * DebugAdValueKeyListener.
     */
    public EditText android81LimitInput;
    /**
     * Stays null when the device has no fingerprint support, because onCreate then hides its row
     * instead of binding it.
     */
    public SwitchCompat fingerprintSwitch;

    @Override
    public void onClick(View v) {
        // Dispatches by view id, and onCreate registers this activity as the listener for each id
        // handled here. The three ad rows pass 0 for banner, 1 for native and 2 for interstitial
        // into showAdConfigDialog.
        switch (v.getId()) {
            case R.id.banner_ad_item:
                showAdConfigDialog(0);
                break;
            case R.id.native_ad_item:
                showAdConfigDialog(1);
                break;
            case R.id.interstitial_ad_item:
                showAdConfigDialog(2);
                break;
            case R.id.admob_test_tool: {
                // Open the ad inspector without a close listener
                ZZEJCIC mobileAdsClient = ZZEJCIC.b();
                synchronized (mobileAdsClient.e) {
                    mobileAdsClient.e(this);
                    mobileAdsClient.g = null;
                    try {
                        mobileAdsClient.f.zzm(new PL8());
                    } catch (RemoteException e) {
                        ZZBZAAIC.zzg("Unable to open the ad inspector.");
                    }
                }
                break;
            }
            case R.id.unlock_confirm_banner:
                // Reads index 0 of LockConfig's launchableApps, so this needs at least one entry
                // there.
                InterstitialAdManager.getInstance().showAd(this, LockConfig.getInstance(this).launchableApps.get(0), null);
                break;
            case R.id.play_store_lower_tip:
                new PlayStoreVersionDialog(DebugModelActivity.this, null).show();
                break;
            case R.id.temp_file_banner:
                new AdminPromptDialog(DebugModelActivity.this, 1).show();
                break;
            case R.id.disable_debug_layout:
                // Clears the flag both in memory and in preferences so debug mode stays off after
                // a restart, then closes this screen.
                LockConfig.getInstance(this).debugMode = false;
                LockSharedPrefs.getInstance().putBoolean(this, "is_debug_model", false);
                finish();
                break;
            case R.id.quit_junk_scan:
                new QuitConfirmDialog(DebugModelActivity.this).show();
                break;
            case R.id.junk_all_file_permission:
                new AllFilesPermissionDialog(DebugModelActivity.this).show();
                break;
            case R.id.clear_billing_layout:
                // The purchase-clearing result is handed to a DebugPurchaseQueryListener created
                // with this activity.
                BillingManager.getInstance().clearPurchases(this, new DebugPurchaseQueryListener(this));
                break;
            case R.id.turn_on_uninstall_layout:
                UninstallProtectDialog uninstallProtectDialog = new UninstallProtectDialog(this, getString(R.string.app_name));
                uninstallProtectDialog.listener = new BaseBottomSheetDialog.DialogCallback() {
                    @Override
                    public void onTopClick() {
                        // Only the top button acts: it sets skipLockCheck before requesting admin
                        // permission with -1 as the second argument, and the other three callbacks
                        // do nothing.
                        skipLockCheck = true;
                        AdminLockHelper.getInstance().requestAdminPermission(DebugModelActivity.this,-1);
                    }

                    @Override
                    public void onBottomClick() {

                    }

                    @Override
                    public void onTipClick() {

                    }

                    @Override
                    public void onCloseClick() {

                    }
                };
                uninstallProtectDialog.show();
                break;
            case R.id.feedback_rate_sc: {
                // Copies the switch state into LockConfig and persists it under
                // debug_feedback_rate, then resets the switch from LockConfig so the view shows
                // what was stored.
                boolean feedbackRate = LockConfig.getInstance(this).debugFeedbackRate = feedbackRateSwitch.isChecked();
                LockSharedPrefs.getInstance().putBoolean(this, "debug_feedback_rate", feedbackRate);
                feedbackRateSwitch.setChecked(LockConfig.getInstance(this).debugFeedbackRate);
                break;
            }
            case R.id.not_support_fingerprint_sc: {
                // Same pattern for the fingerprint flag under debug_not_support_fingerprint; this
                // case is reached only when onCreate bound fingerprintSwitch and set this
                // listener.
                boolean notSupportFingerprint = LockConfig.getInstance(this).debugNotSupportFingerprint = fingerprintSwitch.isChecked();
                LockSharedPrefs.getInstance().putBoolean(this, "debug_not_support_fingerprint", notSupportFingerprint);
                fingerprintSwitch.setChecked(LockConfig.getInstance(this).debugNotSupportFingerprint);
                break;
            }
            case R.id.ll_auto_create_trash:
                // Runs JunkFileGenerateCoroutine with 10 on the IO dispatcher in GlobalScope, so
                // the work is not tied to this activity and keeps running after it finishes.
                FlowUtils.launch(
                        GlobalScope.INSTANCE,
                        Dispatchers.getIO(),
                        0,
                        new JunkFileGenerateCoroutine(10, null),
                        2,
                        null
                );
                break;
            case R.id.ll_auto_create_trash_big:
                // Same launch, with 20 as the coroutine's first argument.
                FlowUtils.launch(
                        GlobalScope.INSTANCE,
                        Dispatchers.getIO(),
                        0,
                        new JunkFileGenerateCoroutine(20, null),
                        2,
                        null
                );
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Compare a part of the signing certificate with the expected value, either a random prefix or the whole part
        try {
            // Takes the 31 characters from index 438 to 468; a shorter string makes substring
            // throw, and the catch below treats that as a mismatch.
            String signaturePart = SignatureVerifier.getSignature(this).substring(438, 469);
            Charset charset = Charsets.UTF_8;
            byte[] signatureBytes = signaturePart.getBytes(charset);
            byte[] expectedBytes = "0355040b1305786c6f636b310e300c0".getBytes(charset);
            // The parity of the current time picks the mode: on an even millisecond only a random
            // prefix is compared, otherwise the whole slice must equal the expected bytes.
            if (System.currentTimeMillis() % 2 == 0L) {
                // For a 31-byte slice the bound is 15, so lastIndex is 0 to 14 and 1 to 15 leading
                // bytes are compared; for example lastIndex 4 checks bytes 0 to 4.
                int lastIndex = SignatureVerifier.random.nextInt(0, signatureBytes.length / 2);
                boolean matched = true;
                for (int index = 0; index <= lastIndex; index++) {
                    if (signatureBytes[index] != expectedBytes[index]) {
                        matched = false;
                        break;
                    }
                }
                if (!matched) {
                    SignatureVerifier.onMismatch();
                    // throw null raises a NullPointerException inside the try, so the handler
                    // below catches it, calls onMismatch again and throws once more, which ends
                    // onCreate before any view is set.
                    throw null;
                }
            } else if (!Arrays.equals(expectedBytes, signatureBytes)) {
                SignatureVerifier.onMismatch();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            SignatureVerifier.onMismatch();
            throw null;
        }
        // Same check against a second part of the certificate
        try {
            // Second slice, the 31 characters from index 935 to 965 of CertificateVerifier's
            // value, checked with the same random-prefix-or-full rule as above.
            String certificatePart = CertificateVerifier.getSignature(this).substring(935, 966);
            Charset charset = Charsets.UTF_8;
            byte[] certificateBytes = certificatePart.getBytes(charset);
            byte[] expectedBytes = "6158a74ce9eb5325f810dea822f5f29".getBytes(charset);
            if (System.currentTimeMillis() % 2 == 0L) {
                int lastIndex = CertificateVerifier.random.nextInt(0, certificateBytes.length / 2);
                boolean matched = true;
                for (int index = 0; index <= lastIndex; index++) {
                    if (certificateBytes[index] != expectedBytes[index]) {
                        matched = false;
                        break;
                    }
                }
                if (!matched) {
                    CertificateVerifier.onMismatch();
                    throw null;
                }
            } else if (!Arrays.equals(expectedBytes, certificateBytes)) {
                CertificateVerifier.onMismatch();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CertificateVerifier.onMismatch();
            throw null;
        }
        // The layout and all listeners are set only after both checks pass.
        setContentView(R.layout.activity_debug_model);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("Debug");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.interstitial_ad_item).setOnClickListener(this);
        findViewById(R.id.banner_ad_item).setOnClickListener(this);
        findViewById(R.id.native_ad_item).setOnClickListener(this);
        findViewById(R.id.clear_billing_layout).setOnClickListener(this);
        findViewById(R.id.turn_on_uninstall_layout).setOnClickListener(this);
        findViewById(R.id.play_store_lower_tip).setOnClickListener(this);
        findViewById(R.id.unlock_confirm_banner).setOnClickListener(this);
        findViewById(R.id.ll_auto_create_trash).setOnClickListener(this);
        findViewById(R.id.ll_auto_create_trash_big).setOnClickListener(this);
        findViewById(R.id.junk_all_file_permission).setOnClickListener(this);
        findViewById(R.id.temp_file_banner).setOnClickListener(this);
        findViewById(R.id.quit_junk_scan).setOnClickListener(this);
        findViewById(R.id.admob_test_tool).setOnClickListener(this);

        Switch clear_enable=findViewById(R.id.switch_clear_enable);
        // The switch starts from CleanConfig, and later changes are handled by
        // DebugSwitchListener.
        clear_enable.setChecked(CleanConfig.instance.isClearEnabled());
        clear_enable.setOnCheckedChangeListener(
                new DebugSwitchListener(clear_enable));
        clearBillingView = (TextView) findViewById(R.id.clear_billing_tv);
        // refreshClearBillingText writes into clearBillingView, so the view has to be bound first.
        refreshClearBillingText();

        findViewById(R.id.disable_debug_layout).setOnClickListener(this);
        deviceInfoView = (TextView) findViewById(R.id.device_info);
        StringBuilder showText = new StringBuilder();

        // Android版本
        StringBuilder androidVersionString = new StringBuilder();
        String version = "";
        int apiVersion = Build.VERSION.SDK_INT;
        // Maps API levels 23 to 31 to release names; any other level shows the unknown label, for
        // example level 33 prints 未知（33）.
        switch (apiVersion) {
            case 23:
                version = "6.0 – 6.0.1";
                break;
            case 24:
                version = "7.0";
                break;
            case 25:
                version = "7.1 – 7.1.2";
                break;
            case 26:
                version = "8.0";
                break;
            case 27:
                version = "8.1";
                break;
            case 28:
                version = "9";
                break;
            case 29:
                version = "10";
                break;
            case 30:
                version = "11";
                break;
            case 31:
                version = "12";
                break;
            default:
                version = "未知";
        }

        // Example: on API 30 this line reads Android版本: 11（30） followed by a newline.
        androidVersionString.append(String.format("Android版本: %s", String.format("%s（%d）", version, apiVersion))).append("\n");

        showText.append(androidVersionString.toString());

        // 品牌
        showText.append(String.format("品牌: %s", PermissionManager.getInstance().getManufacturer()) + "\n");
        // 设备
        showText.append(String.format("设备(Device): %s", TextUtils.isEmpty(Build.DEVICE) ? "" : Build.DEVICE.toLowerCase())).append("\n");

        // 型号
        showText.append(String.format("型号(Model): %s", TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL.toLowerCase()));

        deviceInfoView.setText(showText.toString());

        // Fills the three ad config rows from the values stored in UserAdInfo.
        refreshAdValues();
        adLoader = FingerprintAvailability.createFingerprintState(this);
        // Without fingerprint support the row is hidden, and fingerprintSwitch is never bound or
        // given a listener.
        if (!FingerprintAvailability.hasFingerprintSupport(adLoader)) {
            findViewById(R.id.not_support_fingerprint_layout).setVisibility(View.GONE);
        } else {
            fingerprintSwitch = findViewById(R.id.not_support_fingerprint_sc);
            fingerprintSwitch.setChecked(LockConfig.getInstance(this).debugNotSupportFingerprint);
            fingerprintSwitch.setOnClickListener(this);
        }
        feedbackRateSwitch = findViewById(R.id.feedback_rate_sc);
        feedbackRateSwitch.setChecked(LockConfig.getInstance(this).debugFeedbackRate);
        feedbackRateSwitch.setOnClickListener(this);

        int limitValue = LockSharedPrefs.getInstance().getInt2(this, "third_lock_ad_81_test_value", -1);
        // -1 means nothing is stored yet; the default 50 is then written back so later reads find
        // it.
        if (limitValue == -1) {
            limitValue = 50;
            LockSharedPrefs.getInstance().putInt(this, "third_lock_ad_81_test_value", limitValue, false);
        }
        android81LimitInput = findViewById(R.id.android81_limit_value);
        android81LimitInput.setText(limitValue + "");
        android81LimitInput.setOnKeyListener(new DebugAdValueKeyListener(this));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // adLoader is still null if onCreate stopped at the certificate checks, hence the check.
        if (adLoader != null) {
            adLoader.release();
        }
    }

    /**
     * adType 2 is interstitial, 0 banner and 1 native; any other value shows a builder with no
     * title or items. values is created for each dialog, so one pick starts from an empty array.
     */
    public final void showAdConfigDialog(int adType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DebugModelActivity.this, R.style.LanguageAlertStyle);
        final JSONArray values = new JSONArray();
        if (adType == 2) {
            builder.setTitle("插屏配置");
            builder.setItems(AdHelper.fullAdTypes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Each label maps to one or more codes, and an unmatched label leaves values
                    // empty, which stores an empty config. For example, picking Admob stores
                    // ["a-i-h","a-i-m","a-i-r"].
                    switch (AdHelper.fullAdTypes[item]) {
                        case "VK":
                            values.put("vk");
                            break;
                        case "VK多层":
                            values.put("vk-");
                            break;
                        case "Admob":
                            values.put("a-i-h");
                            values.put("a-i-m");
                            values.put("a-i-r");
                            break;
                        case "Admob多层":
                            values.put("am1-");
                            values.put("admob-");
                            break;
                        case "Inmobi多层":
                            values.put("in_m-");
                            break;
                        default:
                            break;
                    }
                    if (values.length() == 0) {
                        UserAdInfo.getInstance2(DebugModelActivity.this).adFullConfig = "";
                    } else {
                        UserAdInfo.getInstance2(DebugModelActivity.this).adFullConfig = values.toString();
                    }
                    // After saving, the toast tells the tester the ad was switched and to quit the
                    // app before testing, and the value rows are refreshed.
                    UserAdInfo.getInstance2(DebugModelActivity.this).save(DebugModelActivity.this);
                    ToastUtils.showToastMessage(DebugModelActivity.this, "广告已切换，请退出App再测试", false, false);
                    dialog.dismiss();
                    refreshAdValues();
                }
            });
        } else if (adType == 0) {
            builder.setTitle("banner配置");
            builder.setItems(AdHelper.bannerAdTypes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Same flow as the interstitial case but it writes adBannerConfig; Admob
                    // native banner stores the three a-n codes.
                    switch (AdHelper.bannerAdTypes[item]) {
                        case "VK":
                            values.put("vk");
                            break;
                        case "VK多层":
                            values.put("vk-");
                            break;
                        case "Admob banner":
                            values.put("a-b-h");
                            values.put("a-b-m");
                            values.put("a-b-r");
                            break;
                        case "Admob多层":
                            values.put("am1-");
                            values.put("admob-");
                            break;
                        case "Admob native banner":
                            values.put("a-n-h");
                            values.put("a-n-m");
                            values.put("a-n-r");
                            break;
                        case "Inmobi多层":
                            values.put("in_m-");
                            break;
                        default:
                            break;
                    }
                    if (values.length() == 0) {
                        UserAdInfo.getInstance2(DebugModelActivity.this).adBannerConfig = "";
                    } else {
                        UserAdInfo.getInstance2(DebugModelActivity.this).adBannerConfig = values.toString();
                    }
                    UserAdInfo.getInstance2(DebugModelActivity.this).save(DebugModelActivity.this);
                    ToastUtils.showToastMessage(DebugModelActivity.this, "广告已切换，请退出App再测试", false, false);
                    dialog.dismiss();
                    refreshAdValues();
                }
            });
        } else if (adType == 1) {
            builder.setTitle("native配置");
            builder.setItems(AdHelper.nativeAdTypes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Same flow again, writing adNativeConfig; for example Self stores ["s"].
                    switch (AdHelper.nativeAdTypes[item]) {
                        case "VK":
                            values.put("vk");
                            break;
                        case "VK多层":
                            values.put("vk-");
                            break;
                        case "Self":
                            values.put("s");
                            break;
                        case "Inmobi多层":
                            values.put("in_m-");
                            break;
                        case "Admob":
                            values.put("a-n-h");
                            values.put("a-n-m");
                            values.put("a-n-r");
                            break;
                        case "Admob多层":
                            values.put("am1-");
                            values.put("admob-");
                            break;
                        default:
                            break;
                    }
                    if (values.length() == 0) {
                        UserAdInfo.getInstance2(DebugModelActivity.this).adNativeConfig = "";
                    } else {
                        UserAdInfo.getInstance2(DebugModelActivity.this).adNativeConfig = values.toString();
                    }
                    UserAdInfo.getInstance2(DebugModelActivity.this).save(DebugModelActivity.this);
                    ToastUtils.showToastMessage(DebugModelActivity.this, "广告已切换，请退出App再测试", false, false);
                    dialog.dismiss();
                    refreshAdValues();
                }
            });
        }
        builder.show();

    }

    /**
     * Shows the stored strings unchanged, so an empty config leaves an empty row; the native
     * config goes to card_ad_value.
     */
    public final void refreshAdValues() {
        ((TextView) findViewById(R.id.interstitial_ad_value)).setText(UserAdInfo.getInstance2(this).adFullConfig);
        ((TextView) findViewById(R.id.banner_ad_value)).setText(UserAdInfo.getInstance2(this).adBannerConfig);
        ((TextView) findViewById(R.id.card_ad_value)).setText(UserAdInfo.getInstance2(this).adNativeConfig);
    }

    public final void refreshClearBillingText() {
        // premiumUserType 0 shows the ordinary-user label, and any other value shows the paid
        // label.
        clearBillingView.setText(String.format("清除付费状态（%s）", UserAdInfo.getInstance2(this).premiumUserType == 0 ? "普通用户" : "已付费"));
    }
}
