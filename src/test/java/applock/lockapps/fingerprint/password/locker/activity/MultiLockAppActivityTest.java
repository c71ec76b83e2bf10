/*
 * Checks the first-run grid that picks apps to lock. setUp registers two launchable packages
 * through InstalledApps. open() builds the screen and advances the clock until the adapter is
 * created. select() taps a tile by its label in either the grid or the search list. Each test then
 * confirms and reads every package's stored lock state through InstalledApps, where "1" means
 * locked and "0" means unlocked.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adapter.MultiLockAdapter;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import selravex.applockfinger.fingerprintapplock.R;
import testsupport.BehindSignatureChecks;
import testsupport.InstalledApps;

/** The first-run grid lists the installed apps; confirm saves the selected ones locked and opens Home. */
@RunWith(RobolectricTestRunner.class)
public class MultiLockAppActivityTest extends BehindSignatureChecks {
    /**
     * Set in setUp and shared by open() and the assertions.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Both singletons keep the previous test's preferences otherwise.
        LockSharedPrefs.instance = null;
        LockConfig.sInstance = null;
        // Installed before any screen is built, so the list the screen loads contains exactly
        // these two apps.
        InstalledApps.install(context, "com.example.chat", "Chat");
        InstalledApps.install(context, "com.example.game", "Game");
    }

    /**
     * Returns the screen once appListAdapter is set, or after 10 rounds if it never is. Each round
     * waits for InstalledApps.awaitAppList and then moves the looper 5 s ahead, which is longer
     * than the 2 s retry, so one round covers at least one retry; 10 rounds are at most 50
     * simulated seconds.
     */
    private MultiLockAppActivity open() throws Exception {
        MultiLockAppActivity screen = Robolectric.buildActivity(MultiLockAppActivity.class).setup().get();
        // The list is asked for every 2 s until LockConfig has loaded it.
        for (int i = 0; i < 10 && screen.appListAdapter == null; i++) {
            InstalledApps.awaitAppList(context);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        return screen;
    }

    /** Taps the app's tile in the grid or in the search list. */
    private static void select(RecyclerView grid, String name) {
        // Only laid-out children are scanned, so an app scrolled out of view would not be found;
        // two apps fit on screen.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            // The holder check skips rows that are not app tiles, and the label read is the tile's
            // app_category text.
            if (grid.getChildViewHolder(child) instanceof MultiLockAdapter.AppItemHolder
                    && name.contentEquals(((TextView) child.findViewById(R.id.app_category)).getText())) {
                // The tap goes to the icon area, which is what toggles the selection.
                child.findViewById(R.id.icon_layout).performClick();
            }
        }
    }

    @Test
    public void confirmSavesTheSelectedAppsLockedAndOpensHome() throws Exception {
        MultiLockAppActivity screen = open();
        select(screen.appListView, "Chat");
        screen.confirmButton.performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        // Skips every intent started before Home. If Home never starts, next ends up null and the
        // next line throws a NullPointerException rather than failing an assertion.
        while (next != null && !HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // awaitLockState waits for the value because the save can finish after the click returns.
        assertEquals("1", InstalledApps.awaitLockState(context, "com.example.chat", "1"));
        // The list load stores every launchable app's name; an app left unselected stays unlocked.
        assertEquals("0", InstalledApps.lockState(context, "com.example.game"));
    }

    @Test
    public void anAppPickedFromTheSearchIsCountedAndLocked() throws Exception {
        MultiLockAppActivity screen = open();
        // Nothing is selected yet: no confirm button.
        assertEquals(View.GONE, screen.confirmButton.getVisibility());
        // A query that matches nothing shows the no-result layout.
        screen.searchView.setText("nothing like it");
        assertEquals(View.VISIBLE, screen.noSearchResultLayout.getVisibility());

        // "GAM" matches the label "Game" whatever its case, and gives exactly one row; while
        // searching, the grid is hidden.
        screen.searchView.setText("GAM");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.searchListView.getVisibility());
        assertEquals(View.GONE, screen.appListView.getVisibility());
        assertEquals(1, screen.searchListView.getAdapter().getItemCount());
        select(screen.searchListView, "Game");
        // The confirm button's label ends with the selected count, here "( 1 )".
        assertTrue(screen.confirmButton.getText().toString().endsWith("( 1 )"));

        screen.confirmButton.performClick();
        assertEquals("1", InstalledApps.awaitLockState(context, "com.example.game", "1"));
        assertEquals("0", InstalledApps.lockState(context, "com.example.chat"));
    }
}
