/*
 * Resumed and cached lookups each use only registry entry 1 of their map: when it resolves, the
 * intent gets FLAG_ACTIVITY_NEW_TASK, its extras are read into the result, and requestCode is 1.
 * Otherwise, or after a caught Throwable, the base class result is returned.
 */
package app.autostart;

import android.content.Context;
import android.content.Intent;

import compat.lifecycle.RomIntentProvider;

import def.model.IntentExtras;
import def.model.IntentRegistry;
import app.permission.ActivityChecker;

public class SingleIntentAutoStartProvider extends RomIntentProvider {

    public SingleIntentAutoStartProvider(IntentRegistry inter) {
		super(inter);
    }

    @Override
    public IntentExtras getResumedExtras(Context context) {
        IntentExtras e = super.getResumedExtras(context);
        try {
            Intent intent = ((IntentRegistry) registry).resumedIntents.get(1);
            if (ActivityChecker.canResolve(context, intent)) {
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
            // There is no fallback entry; if entry 1 does not resolve, the result keeps whatever
            // intent the base class set.
            Intent intent = ((IntentRegistry) registry).cachedIntents.get(1);
            if (ActivityChecker.canResolve(context, intent)) {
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
