/*
 * Overrides two SettingsIntents lookups with checks on device properties. The resumed lookup
 * prefers registry index 2 when the ro.vivo.rom check yields 9 and falls back to index 1. The
 * cached lookup needs API level 26 or higher and picks an extra value from the ro.vivo.os.version
 * property. Each success stores the intent, passes it to readExtra and sets the request code to
 * the chosen index; otherwise the superclass result is returned.
 */
package app.autostart;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cylalin.lifecycle.SettingsIntents;

import def.model.IntentExtras;
import def.model.IntentRegistry;
import app.permission.ActivityChecker;

import java.util.regex.Pattern;

public class VivoAutostartIntents extends SettingsIntents {

    public VivoAutostartIntents(IntentRegistry registry) {
        super(registry);
    }

    @Override
    public IntentExtras resolveResumedIntent(Context context) {
        IntentExtras extras = super.resolveResumedIntent(context);

        try {
            Intent resumed2 = ((IntentRegistry) registry).resumedIntents.get(2);
            // Both conditions must hold: the intent resolves, and matchProperty returns 9 for
            // ro.vivo.rom, where group 1 is the digits after rom_.
            if (ActivityChecker.canResolve(context, resumed2) && ActivityChecker.matchProperty("ro.vivo.rom", Pattern.compile("rom_([0-9]+).*"), 1) == 9) {
                resumed2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                resumed2.putExtra("packagename", context.getPackageName());

                extras.intent = resumed2;
                extras.readExtra(resumed2, null);
                extras.requestCode = 2;

                return extras;
            }

            Intent intent = ((IntentRegistry) registry).resumedIntents.get(1);
            if (ActivityChecker.canResolve(context, intent)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                extras.intent = intent;
                extras.readExtra(intent, null);
                extras.requestCode = 1;

                return extras;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return extras;
    }

    @Override
    public IntentExtras resolveCachedIntent(Context context) {
        IntentExtras extras = super.resolveCachedIntent(context);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent cacheIntent2 = ((IntentRegistry) registry).cachedIntents.get(2);
                Intent cacheIntent1 = ((IntentRegistry) registry).cachedIntents.get(1);

                // Index 1 must also resolve even though only index 2 is returned; if either fails,
                // the superclass result is returned.
                if (ActivityChecker.canResolve(context, cacheIntent2) && ActivityChecker.canResolve(context, cacheIntent1)) {
                    cacheIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    extras.intent = cacheIntent2;
                    String extraValue = null;
                    final int version = ActivityChecker.matchProperty("ro.vivo.os.version", Pattern.compile("([0-9]+).*"), 1);

                    // Version 9 or lower selects vivo_v7 and anything above selects
                    // vivo_protect_rom13; for example, a matched value of 10 gives
                    // vivo_protect_rom13.
                    if (version <= 9) {
                        extraValue = "vivo_v7";
                    }
                    else {
                        extraValue = "vivo_protect_rom13";
                    }

                    extras.readExtra(cacheIntent2, extraValue);
                    extras.requestCode = 2;

                    return extras;
                } else {
                    return extras;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return extras;
    }

}
