/*
 * Checks LockConfig.loadAppList against two apps installed on the Robolectric device plus one
 * stored lock row for an app that is not installed. Lock rows are written first with
 * BatchLockUpdateTask, then the list is loaded and awaited. Each listed app must carry only the
 * General category and be locked only if it had a row, and the stored lock state must survive for
 * the installed app and be gone for the missing one.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import def.model.AppInfo;
import testsupport.InstalledApps;

/** LockConfig.loadAppList: the launchable apps without the app itself, locks from lock_app_info, gone apps' rows dropped. */
@RunWith(RobolectricTestRunner.class)
public class LockConfigAppListTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Clearing the singleton makes getInstance build a fresh config for this test's context.
        LockConfig.sInstance = null;
        // Two launchable apps are registered on the test device before anything is loaded.
        InstalledApps.install(context, "com.example.chat", "Chat");
        InstalledApps.install(context, "com.example.game", "Game");
    }

    @Test
    public void listsLaunchableAppsWithTheirLocksAndDropsRowsOfGoneApps() throws Exception {
        // game is installed and gets a lock row; gone has a row but is never installed.
        AppInfo game = new AppInfo("com.example.game");
        game.appName = "Game";
        AppInfo gone = new AppInfo("com.example.gone");
        gone.appName = "Gone";
        LockConfig config = LockConfig.getInstance(context);
        // run() executes the task on this thread, so both lock rows exist before the list is
        // loaded.
        new BatchLockUpdateTask(config, new ArrayList<>(Arrays.asList(game, gone)), context, false).run();

        config.loadAppList(context);
        // The wait keeps the checks below from reading launchableApps before the load has
        // finished.
        InstalledApps.awaitAppList(context);

        List<String> listed = new ArrayList<>();
        for (AppInfo app : config.launchableApps) {
            listed.add(app.packageName);
            // No category asset is decoded: every app is listed under General.
            assertEquals(Collections.singletonList(AppInfo.AppCategory.General), app.getCategories());
            // Only the app with a lock row comes back locked; chat, which never had one, reads
            // unlocked.
            assertEquals(app.packageName.equals("com.example.game"), app.locked);
        }
        // containsAll rather than equality, since the device may list other launchable apps as
        // well.
        assertTrue(listed.containsAll(Arrays.asList("com.example.chat", "com.example.game")));
        // The app's own package is never offered for locking.
        assertFalse(listed.contains(context.getPackageName()));
        // The installed app's stored lock state is kept, as "1".
        assertEquals("1", InstalledApps.lockState(context, "com.example.game"));
        // The row for the uninstalled app has been deleted by the load.
        assertNull(InstalledApps.lockState(context, "com.example.gone"));
    }
}
