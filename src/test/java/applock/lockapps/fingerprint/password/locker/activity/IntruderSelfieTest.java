/*
 * Wrong PINs on LockAppActivity make the shadowed CameraView count a capture, and the test hands
 * the app's camera listener a small JPEG. Each photo becomes a row in the intruder_info table and
 * a file under files/intruder. The other screens then read that same shared state: HomeActivity's
 * badge and alert, IntruderMainActivity's grid and selection mode, and IntruderDetailActivity's
 * pager and delete. setUp rebuilds the config, countdown and intruder singletons around a PIN
 * "1234". Work runs on background executors, so tests poll with await while the main looper runs.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.content.initializer.KotprefInitProvider;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.CountdownManager;
import app.analytics.LockConfig;
import app.dialog.confirm.MessageDialog;
import app.dialog.security.IntruderAlertDialog;
import app.dialog.security.IntruderChanceDialog;
import app.lock.support.IntruderLoadTask;
import app.lock.support.IntruderManager;
import applock.lockapps.fingerprint.password.locker.R;
import applock.lockapps.fingerprint.password.locker.base.LockApplication;
import def.database.LockDbHelper;
import def.model.AppLockRecord;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;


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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowViewGroup;

import testsupport.BehindSignatureChecks;

/** Intruder selfies, from the wrong PINs on the lock screen to the list, the pager and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.signature3", "app.verify", "app.lock2", "com.otaliastudios.cameraview"},
        shadows = {IntruderSelfieTest.ShadowSelfLockVerifier.class, IntruderSelfieTest.ShadowListVerifier.class,
                IntruderSelfieTest.ShadowDetailCheck.class, IntruderSelfieTest.ShadowCameraView.class})
public class IntruderSelfieTest extends BehindSignatureChecks {

    // Empty replacement for SignatureVerifier.verifySignature; its package is instrumented in
    // @Config so the shadow can intercept it.
    @Implements(className = "app.signature3.SignatureVerifier")
    public static class ShadowSelfLockVerifier {
        @Implementation
        public static void verifySignature(Context context) {
        }
    }

    // Empty replacement for SignatureChecker.verifySignature.
    @Implements(className = "app.verify.SignatureChecker")
    public static class ShadowListVerifier {
        @Implementation
        public static void verifySignature(Context context) {
        }
    }

    /** The detail screen's first check holder: no certificate, and a halt that fails the test. */
    @Implements(className = "app.lock2.AppSignatureKt")
    public static class ShadowDetailCheck {
        @Implementation
        public static String getSignature(Context context) {
            // Builds a fixed string of 600 dashes from a zeroed char array.
            return new String(new char[600]).replace('\0', '-');
        }

        @Implementation
        public static Void fail() {
            throw new AssertionError("a signature check ended the screen");
        }
    }

    /** The camera is a device: a capture request is only counted; the test delivers the picture. */
    @Implements(CameraView.class)
    public static class ShadowCameraView extends ShadowViewGroup {
        /**
         * Static, so it counts captures across every CameraView instance and survives between
         * tests; setUp sets it back to 0.
         */
        public static int pictures;

        @Implementation
        protected void takePicture() {
            pictures++;
        }
    }

    Application context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        LockApplication.appContext = context;
        // Starts the Kotpref init provider as the app would at launch, before any
        // preference-backed object is read.
        Robolectric.setupContentProvider(KotprefInitProvider.class);
        // Cleared so each singleton is rebuilt against this test's application and preferences.
        LockConfig.sInstance = null;
        CountdownManager.instance = null;
        IntruderManager.instance = null;
        ShadowCameraView.pictures = 0;
        LockConfig config = LockConfig.getInstance(context);
        // With a PIN type and "1234" as the PIN, the "0000" and "1111" entered later are wrong
        // attempts.
        config.setPasswordType(context, 1);
        config.pinCode = "1234";
        config.setIntruder = true;
        // An empty list instead of null: the restart test waits for launchableApps to become
        // non-null after a reload.
        config.launchableApps = new ArrayList<>();
        // Usage access and the overlay granted: Home shows no permission guide and holds back no intruder alert.
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void enterPin(LockAppActivity activity, String pin) {
        for (char digit : pin.toCharArray()) {
            for (int i = 0; i < activity.keyboardView.getChildCount(); i++) {
                View key = activity.keyboardView.getChildAt(i);
                // The instanceof check skips keypad children that aren't TextViews; contentEquals
                // compares the digit with the label's CharSequence.
                if (key instanceof TextView && String.valueOf(digit).contentEquals(((TextView) key).getText())) {
                    key.performClick();
                }
            }
            idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The camera is a device: the test hands the app's own listener the picture it would take. */
    public static PictureResult picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // PictureResult and its Stub have non-public constructors, so reflection builds them. Only
        // data is set, to the JPEG bytes of a 40 by 30 bitmap at quality 90.
        Constructor<PictureResult.Stub> stubConstructor = PictureResult.Stub.class.getDeclaredConstructor();
        stubConstructor.setAccessible(true);
        PictureResult.Stub stub = stubConstructor.newInstance();
        stub.data = jpeg.toByteArray();
        Constructor<PictureResult> constructor = PictureResult.class.getDeclaredConstructor(PictureResult.Stub.class);
        constructor.setAccessible(true);
        return constructor.newInstance(stub);
    }

    int rows(String where, String... args) {
        LockDbHelper helper = new LockDbHelper(context);
        // where is appended straight after the table name, so it must start with a space, as in "
        // where checked = 1"; "" counts every row. The cursor and helper close on every call.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("select count(*) from intruder_info" + where, args)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            helper.close();
        }
    }

    /** Waits for the app's background executors, running the main looper meanwhile. */
    void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 100 tries 50 ms apart, about five seconds, idling the main looper each time. The
        // final assert fails the test if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    File[] photos() {
        File[] files = new File(context.getFilesDir(), "intruder").listFiles();
        // listFiles gives null when the directory doesn't exist, so callers get an empty array and
        // a length of 0.
        return files == null ? new File[0] : files;
    }

    // The photo file is empty and only its path is recorded; time 1000 gives intruder/1000.jpg.
    void saveIntruder(long time) throws Exception {
        File dir = new File(context.getFilesDir(), "intruder");
        dir.mkdirs();
        File file = new File(dir, time + ".jpg");
        file.createNewFile();
        IntruderManager.getInstance().saveIntruderRecord("com.example.chat", "Chat", file.getPath());
    }

    @Test
    public void twoWrongPinsTakeOnePhotoThatIsListedUnreadMarkedReadAndDeleted() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        LockConfig config = LockConfig.getInstance(context);
        config.intruderEnabled = true;
        // With a chance of 2 the first wrong PIN takes no photo and the second does, as the two
        // asserts below check.
        config.intruderChance = 2;
        // "intent_myself" opens the lock screen for the app itself; the row checked below carries
        // the app's own package name.
        Intent lock = new Intent(context, LockAppActivity.class).putExtra("intent_myself", true);
        LockAppActivity lockScreen = Robolectric.buildActivity(LockAppActivity.class, lock).setup().get();
        idle();

        enterPin(lockScreen, "0000");
        assertNotNull(lockScreen.cameraView);
        assertEquals("no photo before the second wrong attempt", 0, ShadowCameraView.pictures);
        enterPin(lockScreen, "1111");
        assertEquals("the second wrong attempt takes the photo", 1, ShadowCameraView.pictures);
        // Stands in for the camera by passing the app's listener the picture it would have taken;
        // saving the row and file then runs in the background.
        lockScreen.cameraListener.onPictureTaken(picture());
        await(() -> rows("") == 1);
        assertEquals(1, photos().length);
        assertTrue(photos()[0].getName().matches("\\d+\\.jpg"));
        // A fresh record is stored unread (checked = 0).
        assertEquals(1, rows(" where checked = 0 and package_name = ?", context.getPackageName()));

        // Home's badge counts it unread; the intruder screen lists it and marks it read; the badge follows.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TextView badge = home.get().findViewById(R.id.home_intruder_badge);
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        home.pause();
        evenClock();
        IntruderMainActivity list = Robolectric.buildActivity(IntruderMainActivity.class).setup().get();
        RecyclerView grid = list.findViewById(R.id.list_view);
        await(() -> grid.getAdapter().getItemCount() == 1);
        // Opening the list marks the record read, so after the resume Home's badge hides.
        await(() -> rows(" where checked = 1") == 1);
        home.resume();
        await(() -> badge.getVisibility() == View.GONE);

        // Tapping it opens the pager; delete there removes row and file.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // The tap starts the detail screen; the test builds it from that same Intent.
        grid.getChildAt(0).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(IntruderDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        evenClock();
        ActivityController<IntruderDetailActivity> detail = Robolectric.buildActivity(IntruderDetailActivity.class, detailIntent).setup();
        await(() -> detail.get().pagerAdapter != null && detail.get().pagerAdapter.getCount() == 1);
        // Menu item id 2 opens a MessageDialog, and confirming it deletes the shown photo's row
        // and file.
        detail.get().onOptionsItemSelected(new RoboMenuItem(2));
        MessageDialog confirm = (MessageDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.action_confirm).performClick();
        await(() -> rows("") == 0);
        await(() -> photos().length == 0);
        // With its only photo gone, the detail screen finishes.
        await(() -> detail.get().isFinishing());
    }

    @Test
    public void captureSwitchNeedsTheCameraAndTheChanceDialogSavesTheCount() {
        IntruderMainActivity screen = Robolectric.buildActivity(IntruderMainActivity.class).setup().get();
        View row = screen.findViewById(R.id.enable_intruder_layout);
        // Without camera permission a tap requests CAMERA and leaves the switch off.
        row.performClick();
        assertFalse(screen.enableSwitch.isChecked());
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        row.performClick();
        assertTrue(screen.enableSwitch.isChecked());
        assertTrue(LockConfig.getInstance(context).intruderEnabled);

        // Menu item id 1 opens the chance dialog, which the screen keeps in its dialog field.
        screen.onOptionsItemSelected(new RoboMenuItem(1));
        IntruderChanceDialog chances = screen.dialog;
        chances.findViewById(R.id.change_allowed_4).performClick();
        chances.findViewById(R.id.confirm_button).performClick();
        // Dropping the singleton and reading again shows the count of 4 was saved to preferences.
        LockConfig.sInstance = null;
        assertEquals(4, LockConfig.getInstance(context).intruderChance);
    }

    @Test
    public void longPressSelectionDeletesOnlyTheSelectedPhotos() throws Exception {
        saveIntruder(1000);
        saveIntruder(2000);
        saveIntruder(3000);
        // Runs the load task on this thread, with null as its third argument, so the manager holds
        // all three records before the screen opens.
        new IntruderLoadTask(IntruderManager.getInstance(), context, null).run();
        IntruderMainActivity screen = Robolectric.buildActivity(IntruderMainActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.list_view);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertEquals(3, grid.getChildCount());

        // A photo deleted in the pager leaves the grid too.
        grid.getChildAt(2).performClick();
        evenClock();
        ActivityController<IntruderDetailActivity> detail = Robolectric.buildActivity(IntruderDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        detail.get().onOptionsItemSelected(new RoboMenuItem(2));
        ((MessageDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.action_confirm).performClick();
        await(() -> rows("") == 2);
        // The layout runs inside the poll because the RecyclerView only changes its children when
        // laid out.
        await(() -> {
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 1920);
            return grid.getChildCount() == 2;
        });
        // The detail screen is torn down before selection mode is tested on the grid.
        detail.pause().stop().destroy();

        // Records are captured before the long press, because deleting changes the list.
        AppLockRecord picked = screen.photos.get(0);
        AppLockRecord kept = screen.photos.get(1);
        // A long press enters selection mode with that photo selected; id 2 then deletes only the
        // selection.
        grid.getChildAt(0).performLongClick();
        assertTrue(screen.isSelectionMode());
        screen.onOptionsItemSelected(new RoboMenuItem(2));
        MessageDialog confirm = (MessageDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.action_confirm).performClick();
        await(() -> rows("") == 1);
        await(() -> !screen.isSelectionMode());
        await(() -> grid.getAdapter().getItemCount() == 1);
        // Only the picked photo's file is gone, and the kept one is now the list's sole entry.
        assertFalse(new File(picked.filePath).exists());
        assertTrue(new File(kept.filePath).exists());
        assertEquals(kept.filePath, screen.photos.get(0).filePath);
    }

    @Test
    public void aPhotoRaisesHomesNewIntruderAlertAfterARestartAndCheckingItClearsIt() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        LockConfig.getInstance(context).intruderEnabled = true;
        // With a chance of 1 the first wrong PIN already takes the photo.
        LockConfig.getInstance(context).intruderChance = 1;
        Intent lock = new Intent(context, LockAppActivity.class).putExtra("intent_myself", true);
        LockAppActivity lockScreen = Robolectric.buildActivity(LockAppActivity.class, lock).setup().get();
        idle();
        enterPin(lockScreen, "0000");
        lockScreen.cameraListener.onPictureTaken(picture());
        await(() -> rows("") == 1);

        // The app starts again: its config is read back from the prefs and, as on the splash, the app list loaded.
        LockConfig.sInstance = null;
        // Loads the app list in the background; the next line waits until it is set.
        LockConfig.getInstance(context).loadAppList(context);
        await(() -> LockConfig.getInstance(context).launchableApps != null);
        evenClock();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home shows the alert asynchronously, so the test polls for it.
        await(() -> alert() != null);
        alert().findViewById(R.id.confirm_button).performClick();
        assertEquals(IntruderMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Reading the config back from preferences shows that confirming the alert cleared
        // newIntruder.
        LockConfig.sInstance = null;
        assertFalse(LockConfig.getInstance(context).newIntruder);
    }

    // Returns the first IntruderAlertDialog still showing among all dialogs shown so far, or null;
    // dismissed ones are skipped.
    static IntruderAlertDialog alert() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof IntruderAlertDialog && dialog.isShowing()) {
                return (IntruderAlertDialog) dialog;
            }
        }
        return null;
    }
}
