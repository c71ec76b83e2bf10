/*
 * Both lookups start from the base class result and replace its intent with registry entry 1 only
 * when entries 1 and 2 of the same map both resolve, reading extras from entry 1 and setting
 * requestCode 1. Otherwise the base result comes back unchanged.
 */
package app.autostart;

import android.content.Context;
import android.content.Intent;

import compat.lifecycle.RomIntentProvider;

import def.model.IntentExtras;
import def.model.IntentRegistry;
import app.permission.ActivityChecker;

public class DualIntentAutoStartProvider extends RomIntentProvider {
    public DualIntentAutoStartProvider(IntentRegistry inter) {
		super(inter);
    }

    @Override
    public IntentExtras getResumedExtras(Context context) {
        IntentExtras e = super.getResumedExtras(context);
        try {
            Intent intent = ((IntentRegistry) registry).resumedIntents.get(1);
            // Entry 2 is only checked, never launched, yet entry 1 is not used unless entry 2
            // resolves too.
            if (ActivityChecker.canResolve(context, intent) && ActivityChecker.canResolve(context, ((IntentRegistry) registry).resumedIntents.get(2))) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                e.intent = intent;
                e.readExtra(intent, null);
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
    public IntentExtras getCachedExtras(Context context) {
        IntentExtras e = super.getCachedExtras(context);
        try {
            Intent intent = ((IntentRegistry) registry).cachedIntents.get(1);
            if (ActivityChecker.canResolve(context, intent) && ActivityChecker.canResolve(context, ((IntentRegistry) registry).cachedIntents.get(2))) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                e.intent = intent;
                e.readExtra(intent, null);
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
