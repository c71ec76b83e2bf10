/*
 * Drives the app from its launcher entry through every screen it opens, at most ten, printing each
 * step and saving a PNG of each screen and of any dialog showing on it. start() first prepares the
 * startup provider and the free space on the data partition. It then builds each activity, lets
 * the main looper run six seconds of queued and delayed work, and takes the next activity that
 * screen started as the following step. save() draws a view tree into a bitmap and writes it under
 * target/screenshots; native graphics mode is what makes that drawing produce real pixels.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The README's start command (mvn -B test -Dtest=AppStart): starts the app from its launcher
 * intent as Android does (the Application, then SplashActivity), runs the main looper, follows
 * each screen started, prints it and saves a PNG of it under target/screenshots. Nothing here
 * passes a signature check: on a build not signed with the original key the first screen with a
 * check ends the process, and the run ends there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Creates the androidx startup provider so its initializers have run before the first
        // screen is built.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        // The device: 2 GB free on the data partition (Robolectric's file system reports none).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Stops when a screen starts nothing (a null intent) or after ten steps, so a screen that
        // keeps relaunching cannot loop forever.
        for (int step = 1; intent != null && step <= 10; step++) {
            String name = intent.getComponent().getClassName();
            System.out.println("screen " + step + ": starting " + name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Advances the clock six seconds so delayed posts, such as a splash timer, fire before
            // the screen is recorded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            System.out.println("screen " + step + ": reached " + cls.getSimpleName()
                    + (activity.isFinishing() ? " (finished)" : ""));
            // File names carry the step first, as in 1_SplashActivity, so the screenshots sort in
            // the order they were reached.
            save(activity.getWindow().getDecorView(), step + "_" + cls.getSimpleName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may belong to an earlier screen; one no longer showing is skipped.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("screen " + step + ": dialog " + dialog.getClass().getSimpleName());
                save(dialog.getWindow().getDecorView(), step + "_" + dialog.getClass().getSimpleName());
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("no further screen");
    }

    private static void save(View root, String name) throws Exception {
        // A view that was never laid out has zero size, and Bitmap.createBitmap rejects a zero
        // width or height, so such a screen is only reported. At w360dp-h640dp-xhdpi a full window
        // is 720 by 1280 pixels.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            System.out.println("  (no window to draw)");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots on first use; later calls find it already in place.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("  saved " + out.getPath());
    }
}
