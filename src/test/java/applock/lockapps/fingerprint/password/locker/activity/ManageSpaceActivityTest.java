/*
 * Exercises the manage-space screen in both of its modes. With "extra_manage_space", it reports
 * cache and data sizes that arrive after a delay (waitFor polls for them), and its cache row
 * empties the cache directory. Without the extra, it restarts the app's launcher entry with that
 * extra, finishes, and later writes "fakeFile" into the cache, whose length must be a whole
 * multiple of the "permission" asset's size. The nested shadow fixes AppRuntime's signature string
 * and turns its fail into a test failure, and setUp replaces AppRuntime.random so its draws are
 * fixed.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import def.system.AppRuntime;
import selravex.applockfinger.fingerprintapplock.R;
import testsupport.BehindSignatureChecks;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"def.system"}, shadows = {ManageSpaceActivityTest.ShadowAppRuntime.class})
public class ManageSpaceActivityTest extends BehindSignatureChecks {

    /** Stands in for the second check holder of this screen, as BehindSignatureChecks does for the others. */
    @Implements(className = "def.system.AppRuntime")
    public static class ShadowAppRuntime {
        /**
         * Returns 2048 '-' characters, the same on every call.
         */
        @Implementation public static String getSignature(Context c) { return new String(new char[2048]).replace('\0', '-'); }
        /**
         * Any path that would call fail throws this AssertionError instead, so the test fails with
         * a clear message rather than the screen quietly closing.
         */
        @Implementation public static void fail() { throw new AssertionError("a signature check ended the screen"); }
    }

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Overwritten in every setUp, so each test sees the same fixed draws whatever an earlier
        // test did.
        AppRuntime.random = new kotlin.random.Random() {
            // Every bit draw is 0, and every ranged draw returns one below its lower bound, so
            // whatever AppRuntime decides from these values is the same in every run.
            @Override public int nextBits(int bitCount) { return 0; }
            @Override public int nextInt(int from, int until) { return from - 1; }
        };
    }

    // Polls the condition up to 250 times with 20 ms sleeps between polls, which is about 5 s of
    // real time. Each round idles the main looper so results that background work posted back
    // reach the views. The final assertTrue fails the test if the condition never held.
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void withTheExtraItShowsTheSizesAndClearsTheCache() throws Exception {
        // A 5000-byte file inside a subfolder of the cache directory, so the size has to count
        // nested folders and the clear has to remove their contents.
        File junk = new File(context.getCacheDir(), "thumbs/a.tmp");
        junk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[5000]);
        }
        Intent start = new Intent().putExtra("extra_manage_space", true);
        ManageSpaceActivity screen = Robolectric.buildActivity(ManageSpaceActivity.class, start).setup().get();
        TextView cache = screen.findViewById(R.id.clear_cache_value);
        TextView data = screen.findViewById(R.id.clear_data_value);
        // Both the field and the label are waited for, because the field can be set before the
        // label text is posted.
        waitFor(() -> screen.cacheSize > 0 && cache.getText().length() > 0);
        assertEquals("Cache: " + Formatter.formatFileSize(screen, screen.cacheSize), cache.getText().toString());
        assertTrue(screen.cacheSize >= 5000);
        // The data size includes the cache, so it can never be smaller than the cache size.
        assertTrue(screen.dataSize >= screen.cacheSize);
        assertEquals("Data: " + Formatter.formatFileSize(screen, screen.dataSize), data.getText().toString());

        screen.findViewById(R.id.clear_cache_layout).performClick();
        assertFalse(junk.exists());
        // Passes if the cache directory was removed entirely or left empty.
        assertFalse(context.getCacheDir().exists() && context.getCacheDir().list().length > 0);
        assertEquals("Cache: " + Formatter.formatFileSize(screen, 0), cache.getText().toString());
        // After clearing, the row is disabled so it cannot be tapped again.
        assertFalse(screen.findViewById(R.id.clear_cache_layout).isEnabled());
    }

    @Test
    public void withoutTheExtraItWritesTheFakeCacheFileAndRelaunchesThroughTheLock() throws Exception {
        // Built with no extra, which takes the relaunch path.
        ManageSpaceActivity screen = Robolectric.buildActivity(ManageSpaceActivity.class).setup().get();
        Intent relaunch = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, relaunch.getAction());
        assertTrue(relaunch.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(relaunch.getBooleanExtra("extra_manage_space", false));
        assertTrue(screen.isFinishing());

        File fake = new File(context.getCacheDir(), "fakeFile");
        // fakeFile is written after the activity has already finished, so the test polls until it
        // has content.
        waitFor(() -> fake.length() > 0);
        long asset;
        try (java.io.InputStream in = context.getAssets().open("permission")) {
            // For an asset stream, available() is taken as the whole asset's byte count.
            asset = in.available();
        }
        // For example, a 1000-byte asset and a 5000-byte fakeFile give times = 5 with remainder 0;
        // the checks require whole copies and between 4 and 7 of them.
        long times = fake.length() / asset;
        assertEquals(0, fake.length() % asset);
        assertTrue(times >= 4 && times <= 7);
    }
}
