/*
 * Both the active and the cached lookup use registry entry 1 of their own map; when it resolves
 * they add FLAG_ACTIVITY_NEW_TASK, put this app's package name under the packageName extra, and
 * set requestCode 1. No readExtra call is made, and when entry 1 does not resolve the base result
 * is returned.
 */
package app.autostart;

import android.content.Context;
import android.content.Intent;

import compat.lifecycle.RomIntentProvider;

import def.model.IntentExtras;
import def.model.IntentRegistry;
import app.permission.ActivityChecker;

public class PackageExtraIntentProvider extends RomIntentProvider {
    public PackageExtraIntentProvider(IntentRegistry inter) {
		super(inter);
    }

    @Override
    public IntentExtras getActiveExtras(Context context) {
        IntentExtras e = super.getActiveExtras(context);
        try {
            Intent intent = ((IntentRegistry) registry).activeIntents.get(1);
            if (ActivityChecker.canResolve(context, intent)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(0);
				// putExtra writes into the Intent stored in the registry, so repeated calls
				// overwrite the same key instead of adding another.
				intent.putExtra("packageName", context.getPackageName());
                e.intent = intent;
                e.requestCode = 1;
            }
            return e;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return e;
    }

    @Override
    public IntentExtras getCachedExtras(Context context) {
        IntentExtras e = super.getCachedExtras(context);
        try {
            Intent intent = ((IntentRegistry) registry).cachedIntents.get(1);
            if (ActivityChecker.canResolve(context, intent)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(0);
                intent.putExtra("packageName", context.getPackageName());
                e.intent = intent;
                e.requestCode = 1;
                return e;
            }
            return e;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return e;
    }
}
