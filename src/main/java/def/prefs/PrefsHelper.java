/*
 * Reads cached remote settings from one private SharedPreferences file named by PREFS. Every
 * getter goes through read, which takes the raw value of any type from getAll and turns it into
 * text with String.valueOf. A null context or an absent key gives the caller's default. The
 * getters without a Context use AppApplication.appContext. wasShown is the only writer, keeping a
 * set of keys under shown_content.
 */
package def.prefs;

import android.content.Context;

import com.google.ads.consent.ConsentStatus;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import app.application.AppApplication;

/**
 * The app's remote settings as cached in the "remote_config" preferences (flags, thresholds,
 * word lists), read with the caller's defaults when a key was never fetched.
 */
public class PrefsHelper {
    public static final String PREFS = "remote_config";

    private static SharedPreferences prefs(Context context) {
        // Any context reaches the same file through its application context.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String read(Context context, String key, String defVal) {
        if (context == null) return defVal;
        // Any stored type is accepted; an int 5 reads as "5" and a boolean as "true".
        Object value = prefs(context).getAll().get(key);
        return value == null ? defVal : String.valueOf(value);
    }

    public static String getStringFromPrefs(Context context, String key, String defVal) {
        return read(context, key, defVal);
    }

    public static String getStringFromCache(String key, String defVal) {
        return read(AppApplication.appContext, key, defVal);
    }

    public static String getString(String key, String defVal) {
        return getStringFromCache(key, defVal);
    }

    public static String getString(Context context, String key, String defVal) {
        return read(context, key, defVal);
    }

    /** A stored value that is not a number reads as the default. */
    public static int getIntFromPrefs(Context context, String key, int defVal) {
        try {
            // trim lets " 12 " read as 12, while "abc" falls back to defVal. A missing key returns
            // String.valueOf(defVal), which parses back to the same number.
            return Integer.parseInt(read(context, key, String.valueOf(defVal)).trim());
        } catch (NumberFormatException e) {
            return defVal;
        }
    }

    public static int getInt(Context context, String key, int defVal) {
        return getIntFromPrefs(context, key, defVal);
    }

    /** 0 for the EU privacy region, 1 elsewhere (the stored "region_code"). */
    public static int getRegionCode(Context context) {
        // Without a stored value the result is 1.
        return getIntFromPrefs(context, "region_code", 1);
    }

    /** Whether the text holds one of the comma-separated "blocked_words". */
    public static boolean containsBlockedWords(Context context, String text) {
        String words = read(context, "blocked_words", "");
        // A null text never matches.
        if (TextUtils.isEmpty(words) || text == null) return false;
        String lower = text.toLowerCase();
        // Matching is by substring and ignores case: with "spam, ad" the text "Bad Deal" matches
        // "ad". Blank entries, as from ",,", are skipped.
        for (String word : words.split(",")) {
            String w = word.trim().toLowerCase();
            if (!w.isEmpty() && lower.contains(w)) return true;
        }
        return false;
    }

    /** Whether this content was shown before; it is recorded as shown from now on. */
    public static boolean wasShown(Context context, String key) {
        SharedPreferences sp = prefs(context);
        // The stored set is copied before it is changed, since a set returned by getStringSet must
        // not be modified.
        Set<String> shown = new HashSet<>(sp.getStringSet("shown_content", new HashSet<String>()));
        boolean before = shown.contains(key);
        if (!before) {
            shown.add(key);
            // apply writes in the background; the key counts as shown from the next call on.
            sp.edit().putStringSet("shown_content", shown).apply();
        }
        return before;
    }

    /** The user's ad-consent status: no consent SDK is in this build, so it is never known. */
    public static ConsentStatus getConsentStatus(Context context) {
        return ConsentStatus.UNKNOWN;
    }
}
