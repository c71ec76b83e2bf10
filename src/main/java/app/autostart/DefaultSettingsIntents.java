/*
 * Narrows SettingsIntents to a single override: the resumed-intent lookup starts from the
 * superclass result and, if index 1 of the registry's resumedIntents resolves, returns it with
 * request code 1 and FLAG_ACTIVITY_NEW_TASK added. Otherwise, or after any Throwable, the
 * superclass result is returned unchanged.
 */
package app.autostart;

import android.content.Context;
import android.content.Intent;

import cylalin.lifecycle.SettingsIntents;

import def.model.IntentExtras;
import def.model.IntentRegistry;
import app.permission.ActivityChecker;

public class DefaultSettingsIntents extends SettingsIntents {

    public DefaultSettingsIntents(IntentRegistry registry) {
        super(registry);
    }

    @Override
    public IntentExtras resolveResumedIntent(Context context) {
        IntentExtras extras = super.resolveResumedIntent(context);

        try {
            Intent intent = ((IntentRegistry) registry).resumedIntents.get(1);
            if (ActivityChecker.canResolve(context, intent)) {
                extras.requestCode = 1;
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
