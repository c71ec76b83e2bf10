/*
 * Checks that the Settings rows store what they set and that other screens act on it. setUp
 * rebuilds the LockConfig and LockSharedPrefs singletons, allows overlays, turns the lock on and
 * stores PIN "1234" with password type 1. Tests that read a stored value drop LockConfig.sInstance
 * first so it is reloaded from preferences. Tests that go on to open the self-lock call passChecks
 * and set LockApplication.appContext first. The nested shadow makes app.signature3's check a
 * no-op; RemoveAdsTest uses it too.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.content.initializer.KotprefInitProvider;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import app.dialog.confirm.MessageDialog;
import app.dialog.security.FeedbackPromptDialog;
import app.dialog.security.RelockTimeDialog;
import app.mireria.SettingsPasswordTypeListener;
import applock.lockapps.fingerprint.password.locker.R;
import applock.lockapps.fingerprint.password.locker.base.LockApplication;
import applock.lockapps.fingerprint.password.locker.receiver.MasterReceiver;
import applock.lockapps.fingerprint.password.locker.service.LockService;
import applock.lockapps.fingerprint.password.locker.view.PasswordTypePopup;
import applock.lockapps.fingerprint.password.locker.view.RippleView;
import com.zennolix.common.activity.FeedbackActivity;
import com.zennolix.common.receiver.DeviceManagerReceiver;
import dev.in.common.core.activity.PolicyActivity;

import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import testsupport.BehindSignatureChecks;
import testsupport.InstalledApps;

/** The Settings rows store what they set, for the code that reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.signature3"}, shadows = {SettingsActivityTest.ShadowSettingsVerifier.class})
public class SettingsActivityTest extends BehindSignatureChecks {

    /** Settings' second check (app.signature3) is passed the same way as the others. */
    @Implements(className = "app.signature3.SignatureVerifier")
    public static class ShadowSettingsVerifier {
        /**
         * Empty, so the check does nothing.
         */
        @Implementation
        public static void verifySignature(Context context) {
        }
    }

    // Kept as an Application so shadowOf(context) can read the stopped services and grant
    // permissions.
    Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        LockSharedPrefs.instance = null; // the singletons keep an earlier test's state otherwise
        LockConfig.sInstance = null;
        // Overlay permission is reported as granted for every test.
        ShadowSettings.setCanDrawOverlays(true);
        LockConfig config = LockConfig.getInstance(context);
        config.lockEnabled = true;
        config.passwordType = 1;
        config.pinCode = "1234";
    }

    // Polls up to 300 times with 10 ms sleeps, which is about 3 s, for a service stop request, and
    // returns null if none comes. The main looper is not idled here, so only a stop made off the
    // main thread, or one already made, is seen.
    static Intent awaitStopped(Application app) throws InterruptedException {
        Intent stopped = null;
        for (int i = 0; i < 300 && (stopped = shadowOf(app).getNextStoppedService()) == null; i++) {
            Thread.sleep(10);
        }
        return stopped;
    }

    @Test
    public void rowsStoreTheirSettingsAndLockOffStopsTheService() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Each click toggles its row once: hide patterns and random keyboard go from off to on,
        // vibration and lock-new-apps go from on to off, and the enable row turns the lock off.
        settings.findViewById(R.id.hide_patterns_layout).performClick();
        settings.findViewById(R.id.random_keyboard_layout).performClick();
        settings.findViewById(R.id.input_vibration_layout).performClick();
        settings.findViewById(R.id.lock_new_app_layout).performClick();
        settings.findViewById(R.id.enable_lock_layout).performClick();

        Intent stopped = awaitStopped(context);
        assertNotNull(stopped);
        // Turning the lock off stops LockService.
        assertEquals(LockService.class.getName(), stopped.getComponent().getClassName());

        LockConfig.sInstance = null; // read back from the stored preferences
        LockConfig stored = LockConfig.getInstance(context);
        assertTrue(stored.hideUnlockPath);
        assertTrue(stored.randomKeyboard);
        assertFalse(stored.inputVibrationEnabled); // both start on
        assertFalse(stored.lockNewAppEnabled);
        assertFalse(stored.lockEnabled);
    }

    @Test
    public void randomKeyboardShufflesTheSelfLockKeypad() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Random keyboard is turned on before the self-lock is built.
        settings.findViewById(R.id.random_keyboard_layout).performClick();
        passChecks();
        LockApplication.appContext = context;
        Intent self = new Intent(context, LockAppActivity.class).putExtra("intent_myself", true);
        LockAppActivity lock = Robolectric.buildActivity(LockAppActivity.class, self).setup().get();
        // Collects the one-character labels in child order, which gives the order of the digit
        // keys.
        StringBuilder keys = new StringBuilder();
        for (int i = 0; i < lock.keyboardView.getChildCount(); i++) {
            View key = lock.keyboardView.getChildAt(i);
            if (key instanceof TextView && ((TextView) key).getText().length() == 1) {
                keys.append(((TextView) key).getText());
            }
        }
        assertEquals(10, keys.length());
        // Ten digits that are not in the plain "1234567890" order show that the keypad was
        // shuffled.
        assertNotEquals("1234567890", keys.toString());
    }

    @Test
    public void aReturnThatSkipsTheSelfLockSkipsItOnce() {
        // With a password set and startTime 0, returning to Settings would normally start the
        // self-lock.
        LockConfig.getInstance(context).hasPassword = true;
        ((LockApplication) context).startTime = 0;
        app.application.AppApplication.skipLock = true; // the lock window opened one of the app's screens
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // The first resume is skipped because skipLock is set.
        assertFalse(selfLockStarted(settings.get()));

        settings.pause().stop().restart().resume(); // left for the home screen and back
        // The second return shows the self-lock, so skipLock covered only one resume.
        assertTrue(selfLockStarted(settings.get()));
    }

    // Drains started intents until it finds LockAppActivity, and returns that intent's
    // "intent_myself" flag; it returns false if no lock screen was started.
    static boolean selfLockStarted(Activity activity) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (LockAppActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next.getBooleanExtra("intent_myself", false);
            }
        }
        return false;
    }

    @Test
    public void passwordTypeWithoutASavedPatternIsSetUpFirst() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Type 1 from setUp shows the PIN label.
        assertEquals(settings.getString(R.string.xlock_pin), settings.passwordTypeResult.getText().toString());
        // The popup is built directly with the same listener class that Settings uses.
        PasswordTypePopup popup = new PasswordTypePopup(settings, new SettingsPasswordTypeListener(settings));
        popup.patternOption.performClick();
        ShadowActivity.IntentForResult setup = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(InitLockPasswordActivity.class.getName(), setup.intent.getComponent().getClassName());
        assertTrue(setup.intent.getBooleanExtra("is_init_pattern", false));
        // With no saved pattern, choosing the pattern option starts pattern setup for a result,
        // with "is_init_pattern" and request code 101.
        assertEquals(101, setup.requestCode);

        LockConfig config = LockConfig.getInstance(context);
        // Pattern "0124" and type 0 are set by hand before the OK result is delivered.
        config.lockPattern = "0124";
        config.passwordType = 0; // as the setup screen leaves it
        shadowOf(settings).receiveResult(setup.intent, Activity.RESULT_OK, null);
        assertEquals(settings.getString(R.string.pattern), settings.passwordTypeResult.getText().toString());
        // Pattern mode shows the hide-patterns row and hides the random-keyboard row.
        assertEquals(View.VISIBLE, settings.hidePatternsLayout.getVisibility());
        assertEquals(View.GONE, settings.randomKeyboardLayout.getVisibility());

        new PasswordTypePopup(settings, new SettingsPasswordTypeListener(settings)).pinOption.performClick();
        assertEquals(1, config.passwordType); // a saved PIN switches at once
        assertEquals(View.VISIBLE, settings.randomKeyboardLayout.getVisibility());
    }

    @Test
    public void faqLinkHighlightsItsRow() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // A new intent with "faq_relock_setting" is delivered to the running screen.
        controller.newIntent(new Intent(context, SettingsActivity.class).putExtra("faq_relock_setting", true));
        // 150 ms lets the posted highlight run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        ViewGroup row = controller.get().findViewById(R.id.relock_option_layout);
        // The highlight is a RippleView put in as the row's first child.
        assertTrue(row.getChildAt(0) instanceof RippleView);
    }

    @Test
    public void relockChoiceIsStoredAndShown() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.relock_option_layout).performClick();
        settings.relockOptionPopup.afterScreenOffOption.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        LockConfig.sInstance = null; // the lock service reads it from the stored preferences
        // After-screen-off is stored as -1 and shown with its own label.
        assertEquals(-1, LockConfig.getInstance(context).lockMode);
        assertEquals(settings.getString(R.string.relock_after_screen_off), settings.relockOptionTip.getText().toString());

        // A custom time of 1 h 30 min: stored in seconds, shown in short units.
        settings.findViewById(R.id.relock_option_layout).performClick();
        settings.relockOptionPopup.customTimeOption.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RelockTimeDialog time = (RelockTimeDialog) ShadowDialog.getLatestDialog();
        // Confirm stays disabled until the wheels report a change.
        assertFalse(time.confirmView.isEnabled()); // nothing chosen yet
        time.hourPicker.setValue(1);
        time.minutePicker.setValue(30);
        // NumberPicker.setValue does not call the value-change listener, so the report the wheel
        // would make is sent by hand.
        shadowOf(time.minutePicker).getOnValueChangeListener().onValueChange(time.minutePicker, 0, 30); // the wheel's report
        assertTrue(time.confirmView.isEnabled());
        time.confirmView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // 1 h 30 min is 1 × 3600 + 30 × 60 = 5400 seconds, and it is shown as "1h 30min".
        assertEquals(5400, LockConfig.getInstance(context).lockMode);
        assertEquals("1h 30min", settings.relockOptionTip.getText().toString().trim());
    }

    @Test
    public void chosenLanguageRestartsHomeInThatLanguage() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.language_options_layout).performClick();
        AlertDialog dialog = settings.languageDialog;
        // Picking list item 1 stores languageIndex 1, closes the dialog and finishes Settings.
        dialog.getListView().performItemClick(null, 1, 1);
        assertFalse(dialog.isShowing());
        assertEquals(1, LockConfig.getInstance(context).languageIndex);
        assertTrue(settings.isFinishing());

        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        // Home is restarted with CLEAR_TASK so the old task does not stay behind it.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        passChecks();
        Robolectric.setupContentProvider(KotprefInitProvider.class); // Home's junk card reads its store
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
        Locale locale = home.getResources().getConfiguration().getLocales().get(0);
        // Index 1 gives a Spanish locale in the restarted Home.
        assertEquals("es", locale.getLanguage());
    }

    @Test
    public void uninstallProtectionAsksForDeviceAdminThenForASecurityQuestion() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.uninstall_protection_layout).performClick();
        // The dialog's bottom button asks for device admin with request code 102.
        settings.uninstallDialog.findViewById(R.id.dialog_button_bottom).performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        assertEquals(102, request.requestCode);

        ComponentName admin = new ComponentName(context, DeviceManagerReceiver.class);
        // The admin is made active before the result arrives, since the switch follows what the
        // policy manager reports.
        shadowOf(settings.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(settings.uninstallProtectionSwitch.isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(settings.tipDialog.isShowing()); // no question yet: the card asks for one
        settings.tipDialog.findViewById(R.id.dialog_button_bottom).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The answer is typed without changing the question and is stored as "Blue".
        settings.questionDialog.answerEdit.setText("Blue");
        settings.questionDialog.confirmButton.performClick();
        assertEquals("Blue", LockConfig.getInstance(context).getSecurityQuestion(context).answer);

        // Tapped again with admin active: "turn off" gives the admin up and the switch follows.
        settings.findViewById(R.id.uninstall_protection_layout).performClick();
        MessageDialog turnOff = (MessageDialog) ShadowDialog.getLatestDialog();
        // Confirming "turn off" removes the admin and unchecks the switch.
        turnOff.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(settings.getSystemService(DevicePolicyManager.class).isAdminActive(admin));
        assertFalse(settings.uninstallProtectionSwitch.isChecked());
    }

    @Test
    public void policyRowOpensThePolicyPage() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.policy_layout).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), open.getComponent().getClassName());
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, open).setup().get();
        // The policy page loads the "url" extra it was given, and its title is the privacy-policy
        // string.
        assertEquals(open.getStringExtra("url"), shadowOf(policy.webView).getLastLoadedUrl());
        assertEquals(settings.getString(R.string.privacy_policy), policy.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void patternRowsReachTheSelfLockPattern() throws Exception {
        LockConfig config = LockConfig.getInstance(context);
        // Pattern type with pattern "0124", so the self-lock shows the pattern view.
        config.passwordType = 0;
        config.lockPattern = "0124";
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.hide_patterns_layout).performClick();
        settings.findViewById(R.id.input_vibration_layout).performClick();
        passChecks();
        LockApplication.appContext = context;
        LockConfig.sInstance = null;
        Intent self = new Intent(context, LockAppActivity.class).putExtra("intent_myself", true);
        LockAppActivity lock = Robolectric.buildActivity(LockAppActivity.class, self).setup().get();
        // stealthMode is read by reflection because the test has no other way to read that field.
        assertTrue((Boolean) ReflectionHelpers.getField(lock.patternView, "stealthMode"));
        assertFalse(lock.patternView.canProcessInput()); // no vibration on a new dot
    }

    @Test
    public void lockNewAppsOffOffersNoNewlyInstalledApp() {
        LockConfig config = LockConfig.getInstance(context);
        // Marks the new-user flow as done and the base permission as granted, so the receiver
        // reaches its new-app handling.
        config.isNewUserModelDone = true;
        LockSharedPrefs.getInstance().putBoolean(context, "is_got_base_permission", true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Lock-new-apps starts on, so this click turns it off.
        settings.findViewById(R.id.lock_new_app_layout).performClick();
        InstalledApps.install(context, "com.example.notes", "Notes");
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes"));
        // The package-added broadcast is handled synchronously by calling onReceive directly.
        new MasterReceiver().onReceive(context, added);
        assertTrue(LockConfig.lastUpdateTimes.containsKey("com.example.notes")); // the install was seen
        // The install is recorded, but with the option off no new app is queued for locking.
        assertTrue(config.newApps.isEmpty());
    }

    @Test
    public void versionRowShowsNameCodeAndBuildTag() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // versionName(versionCode), then config.properties' empty build tag
        assertEquals("Version 1.0(1)", settings.appVersionView.getText().toString());
    }

    @Test
    public void fingerprintRowNeedsTheHardwareAndThenUnlocksTheSelfLockScreen() throws Exception {
        SettingsActivity without = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        without.findViewById(R.id.enable_fingerprint_layout).performClick();
        // Without fingerprint hardware, the row opens FeedbackPromptDialog and the switch stays
        // off.
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackPromptDialog);
        assertFalse(without.fingerprintSwitch.isChecked());

        ShadowFingerprintManager fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        // Hardware present, one enrolled fingerprint, a secure keyguard and the permission
        // together let the row turn on.
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(context).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        LockConfig.sInstance = null; // the hardware answer is kept per config
        passChecks();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.enable_fingerprint_layout).performClick();
        assertTrue(settings.fingerprintSwitch.isChecked());

        passChecks();
        LockApplication.appContext = context;
        LockConfig.sInstance = null;
        Intent self = new Intent(context, LockAppActivity.class).putExtra("intent_myself", true);
        LockAppActivity lock = Robolectric.buildActivity(LockAppActivity.class, self).setup().get();
        // With fingerprint on, the self-lock shows its fingerprint icon.
        assertEquals(View.VISIBLE, lock.fingerprintIcon.getVisibility());
    }

    @Test
    public void otherRowsOpenTheirScreens() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.change_password_layout).performClick();
        Intent change = shadowOf(settings).getNextStartedActivity();
        assertEquals(InitLockPasswordActivity.class.getName(), change.getComponent().getClassName());
        // Change password opens setup in reset mode.
        assertTrue(change.getBooleanExtra("is_reset_password", false));
        settings.findViewById(R.id.fake_icon_layout).performClick();
        assertEquals(FakeIconActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.feedback_layout).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.faq_layout).performClick();
        assertEquals(InstructionsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.share_friends_layout).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // Sharing goes through a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text contains the store details query for the app's own package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=selravex.applockfinger.fingerprintapplock"));
    }
}
