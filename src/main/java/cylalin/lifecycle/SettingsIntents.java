/*
 * Sends the three base lookups (auto-start, overlay, keep running) through resolve* methods that
 * subclasses can override. The base names are final, so a subclass can only change a lookup by
 * overriding its resolve* method.
 */
package cylalin.lifecycle;

import android.content.Context;

import def.model.IntentExtras;
import def.model.IntentRegistry;

/** The permission-intent provider base (PermissionIntentProvider) under the names some vendor providers override. */
public class SettingsIntents extends PermissionIntentProvider {

    public SettingsIntents(IntentRegistry registry) {
        super(registry);
    }

    /** The vendor auto-start screen. */
    public IntentExtras resolveResumedIntent(Context context) {
        // Calls super explicitly. Calling a() here would come back to this method through the
        // final override and loop forever.
        return super.a(context);
    }

    /** The overlay screen. */
    public IntentExtras resolveActiveIntent(Context context) {
        return super.overlayIntent(context);
    }

    /** The keep-running (battery) screen. */
    public IntentExtras resolveCachedIntent(Context context) {
        return super.c(context);
    }

    /**
     * Final so that every caller of a() goes through resolveResumedIntent.
     */
    @Override
    public final IntentExtras a(Context context) {
        return resolveResumedIntent(context);
    }

    @Override
    public final IntentExtras overlayIntent(Context context) {
        return resolveActiveIntent(context);
    }

    @Override
    public final IntentExtras c(Context context) {
        return resolveCachedIntent(context);
    }
}
