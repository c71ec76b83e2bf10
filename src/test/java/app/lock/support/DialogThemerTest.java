/*
 * Tests DialogThemer against the theme id stored in LockConfig. setUp clears LockConfig's cached
 * instance, so each test starts from a fresh one. The tests then set currentTheme directly, apply
 * the root theme to a bare View and read its background back, or apply the light or dark colour to
 * views inflated from the relock layout.
 */
package app.lock.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.analytics.LockConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selravex.applockfinger.fingerprintapplock.R;

/** The lock themes' rules: which theme draws which picture and style, and the style's colours on the relock sheet. */
@RunWith(RobolectricTestRunner.class)
public class DialogThemerTest {
    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Nulling the cached instance makes getInstance build a new one, so a theme set by an
        // earlier test does not carry over.
        LockConfig.sInstance = null;
    }

    @Test
    public void pictureThemesDrawTheirPictureInTheLightStyleAndAnUnknownIdTheDefault() {
        int[] pictures = {R.drawable.bg_theme_1, R.drawable.bg_theme_2, R.drawable.bg_theme_3, R.drawable.bg_theme_4};
        for (int i = 0; i < pictures.length; i++) {
            // Theme ids "1" to "4" map to bg_theme_1 to bg_theme_4, and every one of them counts
            // as light.
            LockConfig.getInstance(context).currentTheme = String.valueOf(i + 1);
            View root = new View(context);
            DialogThemer.getInstance().applyRootTheme(context, root);
            assertFalse(DialogThemer.getInstance().isDarkTheme(context));
            // getCreatedFromResId reports which drawable resource the background was loaded from.
            assertEquals(pictures[i], shadowOf(root.getBackground()).getCreatedFromResId());
        }
        // "7" is not one of the picture ids, so the root falls back to the default colour and the
        // dark style.
        LockConfig.getInstance(context).currentTheme = "7";
        View root = new View(context);
        DialogThemer.getInstance().applyRootTheme(context, root);
        assertTrue(DialogThemer.getInstance().isDarkTheme(context));
        assertEquals(context.getColor(R.color.theme_default_color), ((ColorDrawable) root.getBackground()).getColor());
    }

    @Test
    public void relockSheetTextAndPickersFollowTheStyle() {
        View sheet = LayoutInflater.from(context).inflate(R.layout.dialog_relock_select_time, null);
        TextView title = sheet.findViewById(R.id.relock_title);
        NumberPicker hours = sheet.findViewById(R.id.npv_hour);
        // Passing true selects the light style, giving black text; false gives white. This holds
        // for both the title and the number picker.
        DialogThemer.getInstance().applyTextColor(title, true);
        DialogThemer.getInstance().applyPickerTextColor(hours, true);
        assertEquals(context.getColor(R.color.black), title.getCurrentTextColor());
        assertEquals(context.getColor(R.color.black), hours.getTextColor());
        DialogThemer.getInstance().applyTextColor(title, false);
        DialogThemer.getInstance().applyPickerTextColor(hours, false);
        assertEquals(context.getColor(R.color.white), title.getCurrentTextColor());
        assertEquals(context.getColor(R.color.white), hours.getTextColor());
    }
}
