/*
 * Accepts a device in matches only when its default home activity belongs to one of two Lenovo
 * package names. The resumed lookup tries registry entries 1 then 2, the cached lookup only entry
 * 1; the first that resolves gets FLAG_ACTIVITY_NEW_TASK and its key as requestCode, and no extras
 * are read.
 */
package app.autostart;

import android.content.Context;
import android.content.Intent;

import compat.lifecycle.RomIntentProvider;

import def.model.IntentExtras;
import def.model.IntentRegistry;
import app.permission.ActivityChecker;

public class LenovoAutoStartProvider extends RomIntentProvider {

    public LenovoAutoStartProvider(IntentRegistry regis) {
		super(regis);
    }

	@Override
    public IntentExtras getResumedExtras(Context context) {
        IntentExtras e = super.getResumedExtras(context);
        try {
            Intent intent = ((IntentRegistry) registry).resumedIntents.get(1);
            if (ActivityChecker.canResolve(context, intent)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                e.intent = intent;
                e.requestCode = 1;
                return e;
            }
            Intent intent2 = ((IntentRegistry) registry).resumedIntents.get(2);
            // Entry 2 is the fallback; when neither entry resolves the base result is returned.
            if (ActivityChecker.canResolve(context, intent2)) {
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                e.intent = intent2;
                e.requestCode = 2;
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
            // Only entry 1 is consulted here, although the resumed lookup has a second choice.
            Intent intent = ((IntentRegistry) registry).cachedIntents.get(1);
            if (ActivityChecker.canResolve(context, intent)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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

	@Override
    public boolean matches(Context context) {
        try {
            // The home package is resolved once into the static ActivityChecker.launcherPackage
            // and reused by later calls; null or an empty string counts as not yet resolved.
            if (ActivityChecker.launcherPackage == null || ActivityChecker.launcherPackage.equals("")) {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                // Asks the PackageManager for the activity handling MAIN with the HOME category,
                // passing flag 0x10000, and keeps that activity's package name as a String.
                ActivityChecker.launcherPackage = (new StringBuilder()).append("").append(
                    context.getPackageManager().resolveActivity(intent, 0x10000).activityInfo.packageName).toString();
            }
        } catch (Exception ep) {
            // A failed lookup is printed, and the comparison below still runs on whatever the
            // static field holds.
            ep.printStackTrace();
        }
        return ActivityChecker.launcherPackage.equals("com.lenovo.launcher") || ActivityChecker.launcherPackage.equals(
            "com.lenovo.security");
    }
}
