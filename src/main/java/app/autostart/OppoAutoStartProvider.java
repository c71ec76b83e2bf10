/*
 * Chooses the OPPO settings intent for resumed and cached lookups, with the branch picked by
 * oppoRomVersion and the API level. matches always accepts and, as its side effect, fills
 * oppoRomVersion from the ro.build.version.opporom property, so it has to run before either
 * lookup; until then the version is 0 and only the Android O branch can apply. Version 3 uses
 * plain registry entries, while the Android O branch launches one entry and requires a second,
 * companion entry to resolve as well.
 */
package app.autostart;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import compat.lifecycle.RomIntentProvider;

import def.model.IntentExtras;
import def.model.IntentRegistry;
import app.permission.ActivityChecker;

import java.util.regex.Pattern;

public class OppoAutoStartProvider extends RomIntentProvider {
    /**
     * Matches a value that begins with V and captures the digits after it in group 1, e.g. V3.0.1
     * captures 3.
     */
    public static final Pattern VERSION_PATTERN = Pattern.compile("V([0-9]+).*");
    /**
     * Set by matches and 0 until it runs; both lookups compare it with 3.
     */
    public int oppoRomVersion = 0;

    public OppoAutoStartProvider(IntentRegistry inter) {
		super(inter);
    }

	@Override
    public IntentExtras getResumedExtras(Context context) {
        IntentExtras e = super.getResumedExtras(context);
        try {
            // Version 3 tries entry 1 then entry 2 without reading extras; any other version
            // reaches the second branch only on API 26 or later, and below that the base result is
            // returned.
            if (oppoRomVersion == 3) {
                Intent intent = ((IntentRegistry) registry).resumedIntents.get(1);
                if (ActivityChecker.canResolve(context, intent)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    e.intent = intent;
                    e.requestCode = 1;
                    return e;
                }
                Intent intent2 = ((IntentRegistry) registry).resumedIntents.get(2);
                if (ActivityChecker.canResolve(context, intent2)) {
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    e.intent = intent2;
                    e.requestCode = 2;
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent3 = ((IntentRegistry) registry).resumedIntents.get(3);
                Intent intent4 = ((IntentRegistry) registry).resumedIntents.get(2);
                // Entry 3 is always the one launched; entry 2, or failing that entry 4, only has
                // to resolve. Both branches give the same result, requestCode 3 with extras read
                // from entry 3.
                if (ActivityChecker.canResolve(context, intent3) &&
                    ActivityChecker.canResolve(context, intent4)) {
                        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        e.intent = intent3;
                        e.readExtra(intent3, null);
                        e.requestCode = 3;
                        return e;
                } else {
                    Intent intent5 = ((IntentRegistry) registry).resumedIntents.get(4);
                    if (ActivityChecker.canResolve(context, intent3) &&
                        ActivityChecker.canResolve(context, intent5)) {
                            intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            e.intent = intent3;
                            e.readExtra(intent3, null);
                            e.requestCode = 3;
                            return e;
                    }
                }
            }

        } catch (Throwable th) {
            th.printStackTrace();
        }
        return e;
    }

	@Override
    public IntentExtras getCachedExtras(Context context) {
		IntentExtras e = super.getCachedExtras(context);
        try {
            if (oppoRomVersion == 3) {
                // On this model, compared case-insensitively, the method returns null rather than
                // the base result.
                if (Build.MODEL.equalsIgnoreCase("OPPO R9tm")) {
                    return null;
                }
                Intent intent = ((IntentRegistry) registry).cachedIntents.get(1);
                if (intent != null) {
                    // setData writes a package URI holding this app's package name into the Intent
                    // stored in the registry, and requestCode becomes 1 before the resolve check,
                    // so an unresolvable entry 1 still leaves requestCode 1 on the returned
                    // result.
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    e.requestCode = 1;
                }
                if (ActivityChecker.canResolve(context, intent)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    e.intent = intent;
                    return e;
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent3 = ((IntentRegistry) registry).cachedIntents.get(1);
                Intent intent5 = ((IntentRegistry) registry).cachedIntents.get(5);
                // Entry 1 is launched, but the extras and requestCode come from the first
                // companion that resolves, checked in the order 5, 4, 3. For example, if entries 1
                // and 4 resolve and 5 does not, the result holds entry 1, extras read from entry
                // 4, and requestCode 4.
                if (ActivityChecker.canResolve(context, intent3) &&
                    ActivityChecker.canResolve(context, intent5)) {
                        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        e.intent = intent3;
                        e.readExtra(intent5, null);
                        e.requestCode = 5;
                        return e;
                } else {
                    Intent intent6 = ((IntentRegistry) registry).cachedIntents.get(4);
                    if (ActivityChecker.canResolve(context, intent3) &&
                        ActivityChecker.canResolve(context, intent6)) {
                            intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            e.intent = intent3;
                            e.readExtra(intent6, null);
                            e.requestCode = 4;
                            return e;
                    } else {
                        Intent intent7 = ((IntentRegistry) registry).cachedIntents.get(3);
                        if (ActivityChecker.canResolve(context, intent3) &&
                            ActivityChecker.canResolve(context, intent7)) {
                                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                e.intent = intent3;
                                e.readExtra(intent7, null);
                                e.requestCode = 3;
                                return e;
                        }
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return e;
    }

	@Override
    public boolean matches(Context context) {
        // getVersion is handed the property name, VERSION_PATTERN and 1; returning true means this
        // provider accepts every device.
        oppoRomVersion = ActivityChecker.getVersion("ro.build.version.opporom", VERSION_PATTERN, 1);
        return true;
    }
}
