/*
 * Extends the SettingsIntents lookups by starting from the matching superclass result. When one of
 * the registry's indexed intents resolves to an activity, it fills that result with the intent and
 * a request code equal to the intent's index. Each candidate gets FLAG_ACTIVITY_NEW_TASK, which
 * Android requires to start an activity from a non-Activity context, and some also get the app's
 * package name as an extra or as data. If no candidate resolves or any Throwable is thrown, the
 * superclass result is returned as it is.
 */
package app.autostart;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cylalin.lifecycle.SettingsIntents;

import def.model.IntentExtras;
import def.model.IntentRegistry;
import app.permission.ActivityChecker;

public class AppSettingsIntents extends SettingsIntents {

    public AppSettingsIntents(IntentRegistry registry) {
        super(registry);
    }

    @Override
    public IntentExtras resolveResumedIntent(Context context) {
        IntentExtras extras = super.resolveResumedIntent(context);

        try {
            // Only index 1 of resumedIntents is tried here; if it does not resolve, the superclass
            // result stands.
            Intent intent = ((IntentRegistry) registry).resumedIntents.get(1);

            if (ActivityChecker.canResolve(context, intent)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                extras.requestCode = 1;
                extras.intent = intent;

                return extras;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return extras;
    }

    @Override
    public IntentExtras resolveActiveIntent(Context context) {
        IntentExtras extras = super.resolveActiveIntent(context);

        // An intent already chosen by the superclass wins; the indexed fallbacks 1, 2 and 3 are
        // tried in that order only when it does not resolve.
        if (ActivityChecker.canResolve(context, extras.intent)) {
            return extras;
        }

        try {
            Intent active1 = ((IntentRegistry) registry).activeIntents.get(1);

            if (ActivityChecker.canResolve(context, active1)) {
                active1.addFlags(0);
                active1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                active1.putExtra("extra_pkgname", context.getPackageName());

                extras.intent = active1;
                extras.requestCode = 1;
                return extras;
            }
            else {
                Intent active2 = ((IntentRegistry) registry).activeIntents.get(2);

                if (ActivityChecker.canResolve(context, active2)) {
                    // Builds a URI with scheme package and this app's package name, so the
                    // intent's data names this app.
                    Uri build = Uri.fromParts("package", context.getPackageName(), null);

                    active2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    active2.setData(build);

                    extras.intent = active2;
                    extras.requestCode = 2;
                    return extras;
                }
                else {
                    // This is the last fallback: unlike index 2 it carries the package both as
                    // data and as the extra_pkgname extra, and success is reported with request
                    // code 3.
                    Intent active3 = ((IntentRegistry) registry).activeIntents.get(3);
                    if (ActivityChecker.canResolve(context, active3)) {
                        Uri build = Uri.fromParts("package", context.getPackageName(), null);

                        active3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        active3.setData(build);
                        active3.putExtra("extra_pkgname", context.getPackageName());

                        extras.intent = active3;
                        extras.requestCode = 3;
                        return extras;
                    }
                }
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

            Intent intent = ((IntentRegistry) registry).cachedIntents.get(1);

            if (ActivityChecker.canResolve(context, intent)) {
                // The package name is added under both packageName and package_name, along with
                // the app's display label loaded through the PackageManager.
                intent.putExtra("packageName", context.getPackageName());
                intent.putExtra("package_name", context.getPackageName());
                intent.putExtra("package_label", context.getApplicationInfo().loadLabel(context.getPackageManager()));

                extras.requestCode = 1;
                extras.readExtra(intent, null);
                extras.intent = intent;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                return extras;
            }


        } catch (Throwable th) {
            th.printStackTrace();
        }

        return extras;
    }

}
