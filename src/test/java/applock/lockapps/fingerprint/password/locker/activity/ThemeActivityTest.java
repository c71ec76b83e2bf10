/*
 * Drives the theme flow under Robolectric. Tapping a card in the theme grid opens a preview, and
 * the preview's apply button stores the theme id and posts a ThemeChangedEvent. Lock screens built
 * afterwards, both the self-lock activity and LockService's overlay window, read the stored theme
 * for their background, pattern dot colour and icon tint. Each test registers the test instance on
 * the default EventBus, so posted events collect in a per-instance list. setUp clears the
 * LockConfig and LockSharedPrefs singletons so every test starts from the same theme state.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import applock.lockapps.fingerprint.password.locker.R;

import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import applock.lockapps.fingerprint.password.locker.base.LockApplication;
import applock.lockapps.fingerprint.password.locker.service.LockService;
import applock.lockapps.fingerprint.password.locker.view.LockAppWindow;
import def.model.AppInfo;
import def.event.ThemeChangedEvent;
import def.theme.ThemeInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.BehindThemeChecks;

/** A theme chosen in the grid and applied in its preview is stored and draws the lock screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.signature3"}, shadows = {SettingsActivityTest.ShadowSettingsVerifier.class})
public class ThemeActivityTest extends BehindThemeChecks {

    Context context;
    // Filled by onThemeChanged. JUnit makes a new instance for each test, so the list starts
    // empty, and the first test expects exactly one entry after one apply, which catches a missing
    // or doubled post.
    final List<ThemeChangedEvent> events = new ArrayList<>();

    // EventBus finds this public one-argument method once setUp registers the instance, and with
    // the default mode calls it on the thread that posted the event.
    @Subscribe
    public void onThemeChanged(ThemeChangedEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Cleared so a currentTheme or password type set by one test doesn't carry into the next,
        // where it would change which card starts selected or which lock view the preview shows.
        LockConfig.sInstance = null;
        LockSharedPrefs.instance = null;
        LockApplication.appContext = context; // kept from the first test's Application otherwise
        // Paired with the unregister in tearDown. The default bus is process-wide, and registering
        // an already registered subscriber throws.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without this the bus would keep this finished test instance and go on delivering later
        // tests' events to it.
        EventBus.getDefault().unregister(this);
    }

    // RecyclerView only creates and binds view holders during layout. An exact 1080 by 4000 pixel
    // measure leaves room for the cards the tests read. It is called again after apply so the grid
    // rebinds with the new selection.
    static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    static View card(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that isn't laid out, so
        // layOut must run first or this throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void appliedThemeIsStoredAndTheLockScreenBuiltAfterwardsUsesItsColours() {
        ThemeActivity grid = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        layOut(grid.themeList);
        // With the config cleared, the check icon starts on card 0 and is hidden on card 2, the
        // card that is tapped next.
        assertEquals(5, grid.themeList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, card(grid.themeList, 0).findViewById(R.id.iv_icon_select).getVisibility());
        assertEquals(View.GONE, card(grid.themeList, 2).findViewById(R.id.iv_icon_select).getVisibility());

        card(grid.themeList, 2).performClick();
        // Robolectric doesn't start the activity itself; it only records the intent, which is then
        // built by hand with its theme extra.
        Intent detail = shadowOf(grid).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        evenClock();
        ThemeDetailActivity preview = Robolectric.buildActivity(ThemeDetailActivity.class, detail).setup().get();
        // The preview received card 2's theme. Apply is enabled because this theme differs from
        // the current one; compare the disabled button when the current theme is previewed again
        // in the last test.
        assertEquals("2", preview.theme.id);
        assertTrue(preview.applyButton.isEnabled());
        assertEquals(View.VISIBLE, preview.patternLockView.getVisibility()); // a pattern user's preview
        assertEquals(context.getColor(R.color.pattern_dot_normal_color_theme), preview.patternLockView.dotColor);
        preview.applyButton.performClick();
        // Runs the work the apply click posted to the main looper before the finish, event and
        // storage checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(preview.isFinishing());
        assertEquals(1, events.size());
        // The id is checked both in memory and under "current_theme" in the prefs. The read
        // default of "0" would show up here if the write never happened.
        assertEquals("2", LockConfig.getInstance(context).currentTheme);
        assertEquals("2", LockSharedPrefs.getInstance().getStringWithDefault(context, "current_theme", "0"));
        // The grid activity is still alive, so after a rebind the check icon must have moved from
        // card 0 to card 2.
        layOut(grid.themeList);
        assertEquals(View.GONE, card(grid.themeList, 0).findViewById(R.id.iv_icon_select).getVisibility());
        assertEquals(View.VISIBLE, card(grid.themeList, 2).findViewById(R.id.iv_icon_select).getVisibility());

        // The self-lock screen opened afterwards (pattern lock) draws with the theme.
        LockConfig.getInstance(context).lockPattern = "0124";
        // A stored pattern together with passwordType 0 makes the lock activity show patternView,
        // whose dot colour is checked below.
        LockConfig.getInstance(context).passwordType = 0;
        evenClock();
        Intent self = new Intent(context, LockAppActivity.class).putExtra("intent_myself", true);
        LockAppActivity lock = Robolectric.buildActivity(LockAppActivity.class, self).setup().get();
        // getCreatedFromResId tells which drawable resource the background was inflated from, so
        // this checks for theme 2's image rather than just any background.
        assertEquals(R.drawable.bg_theme_2, shadowOf(lock.findViewById(R.id.content_layout).getBackground()).getCreatedFromResId());
        assertEquals(context.getColor(R.color.pattern_dot_normal_color_theme), lock.patternView.dotColor);
        // assertEquals works on a freshly built filter because PorterDuffColorFilter compares its
        // colour and mode in equals.
        PorterDuffColorFilter iconColour = new PorterDuffColorFilter(context.getColor(R.color.lock_theme_icon_color), PorterDuff.Mode.SRC_ATOP);
        assertEquals(iconColour, lock.relockIcon.getColorFilter());
        assertEquals(iconColour, lock.fingerprintIcon.getColorFilter());
    }

    @Test
    public void previewWithoutAThemeClosesAndAPinUserSeesTheKeypad() {
        // Built with no theme extra, the preview finishes during setup before applyButton is ever
        // assigned.
        ThemeDetailActivity none = Robolectric.buildActivity(ThemeDetailActivity.class).setup().get();
        assertTrue(none.isFinishing());
        assertNull(none.applyButton);

        // passwordType 1 makes the preview show the keypad and hide the pattern view.
        LockConfig.getInstance(context).passwordType = 1;
        evenClock();
        Intent detail = new Intent(context, ThemeDetailActivity.class).putExtra("theme", new ThemeInfo("1", R.drawable.bg_theme_1, false));
        ThemeDetailActivity preview = Robolectric.buildActivity(ThemeDetailActivity.class, detail).setup().get();
        assertEquals(View.VISIBLE, preview.keyboardLayout.getVisibility());
        assertEquals(View.GONE, preview.patternLockView.getVisibility());
    }

    /** Back on the default theme, the overlay's next binding draws the dark style again. */
    @Test
    public void theDefaultThemeBringsBackTheDarkLockScreen() {
        // The theme is set directly in the config, without a preview, so that the service binds
        // its overlay under theme 3.
        LockConfig.getInstance(context).currentTheme = "3";
        LockConfig.getInstance(context).lockPattern = "0124";
        LockConfig.getInstance(context).passwordType = 0;
        LockService service = Robolectric.buildService(LockService.class).create().get();
        service.showLockWindow(new AppInfo("com.example.mail"));
        // The same window object is checked again after the next showLockWindow call, so the test
        // shows it is reused and rebound, not replaced.
        LockAppWindow window = service.lockWindow;
        evenClock();
        Intent toDefault = new Intent(context, ThemeDetailActivity.class).putExtra("theme", new ThemeInfo("0", R.drawable.bg_theme_default, false));
        ThemeDetailActivity preview = Robolectric.buildActivity(ThemeDetailActivity.class, toDefault).setup().get();
        preview.applyButton.performClick();
        // Apply stores the id at once, with no looper idle needed before this check.
        assertEquals("0", LockConfig.getInstance(context).currentTheme);
        evenClock();
        ThemeDetailActivity again = Robolectric.buildActivity(ThemeDetailActivity.class, toDefault).setup().get();
        // Previewing the theme that is already current disables apply.
        assertFalse(again.applyButton.isEnabled());

        // The service's overlay, last bound under theme 3, is bound again for the next locked app.
        assertEquals(R.drawable.bg_theme_3, shadowOf(window.findViewById(R.id.root_lock_window).getBackground()).getCreatedFromResId());
        // Removing the window and showing it for another app triggers the rebind that must pick up
        // theme 0.
        service.removeLockWindow();
        service.showLockWindow(new AppInfo("com.example.chat"));
        // Under the default theme the background is a plain ColorDrawable; any other drawable type
        // would make this cast throw a ClassCastException.
        assertEquals(context.getColor(R.color.theme_default_color), ((ColorDrawable) window.findViewById(R.id.root_lock_window).getBackground()).getColor());
        assertEquals(context.getColor(R.color.pattern_dot_normal_color), window.patternView.dotColor);
        assertEquals(new PorterDuffColorFilter(context.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP), window.themeIcon.getColorFilter());
    }
}
