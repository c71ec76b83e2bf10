/*
 * For resumed lookups, registry entry 1 is used only when entries 1 and 2 both resolve; the cached
 * lookup needs entry 1 alone. A chosen entry gets FLAG_ACTIVITY_NEW_TASK, its extras read into the
 * result, and requestCode 1; otherwise the base class result is returned.
 */
package app.autostart;

import android.content.Context;
import android.content.Intent;

import compat.lifecycle.RomIntentProvider;

import def.model.IntentExtras;
import def.model.IntentRegistry;
import app.permission.ActivityChecker;

public class FallbackAutoStartProvider extends RomIntentProvider {
    public FallbackAutoStartProvider(IntentRegistry reg) {
		super(reg);
    }

    @Override
    public IntentExtras getResumedExtras(Context context) {
        IntentExtras e = super.getResumedExtras(context);
        try {
            Intent intent = ((IntentRegistry) registry).resumedIntents.get(1);
            if (ActivityChecker.canResolve(context, intent) && ActivityChecker.canResolve(context, ((IntentRegistry) registry).resumedIntents.get(2))) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                e.intent = intent;
				e.readExtra(intent, null);
                e.requestCode = 1;
                return e;
            }
            return e;
        } catch (Throwable th) {
            // Throwables are printed and swallowed, and the caller gets e, which may still be the
            // unmodified base result.
            th.printStackTrace();
        }
        return e;
    }

	@Override
    public IntentExtras getCachedExtras(Context context) {
        IntentExtras e = super.getCachedExtras(context);
        try {
            Intent intent = ((IntentRegistry) registry).cachedIntents.get(1);
            // Unlike the resumed lookup, entry 2 of cachedIntents is not checked here.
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
