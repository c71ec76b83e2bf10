/*
 * Checks two reading rules of LockSharedPrefs against the real "lock_sp" preferences file: a null
 * string is stored as empty, and a typed read of a key holding another type returns the caller's
 * default.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockSharedPrefsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        LockSharedPrefs.instance = null; // the singleton keeps the first test's prefs otherwise
    }

    @Test
    public void nullIsStoredAsEmptyAndAWrongTypeReadsTheDefault() {
        LockSharedPrefs prefs = LockSharedPrefs.getInstance();
        // A null value is written on purpose.
        prefs.putString(context, "lock_pattern", null);
        // The result is "", not the default "x", so the key exists and holds an empty string.
        assertEquals("", prefs.getStringWithDefault(context, "lock_pattern", "x"));
        prefs.putString(context, "pin_code", "1234");
        // pin_code holds a string, so a plain SharedPreferences getInt would throw
        // ClassCastException; getInt2 returns the default 7 instead.
        assertEquals(7, prefs.getInt2(context, "pin_code", 7));
        // Reading the file directly shows the failed int read left the stored string unchanged.
        assertEquals("1234", context.getSharedPreferences("lock_sp", Context.MODE_PRIVATE).getString("pin_code", null));
    }
}
