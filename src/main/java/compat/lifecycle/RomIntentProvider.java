/*
 * Puts readable, overridable names on PermissionIntentProvider's methods a, overlayIntent, c and
 * appliesTo. The base methods are final here and forward to the named ones. The named ones call
 * the base versions through super by default. A subclass therefore overrides only the named
 * methods, and one that doesn't still gets the base behaviour.
 */
package compat.lifecycle;

import android.content.Context;

import cylalin.lifecycle.PermissionIntentProvider;

import def.model.IntentExtras;
import def.model.IntentRegistry;

/** The permission-intent provider base (PermissionIntentProvider) under the names most vendor providers override. */
public class RomIntentProvider extends PermissionIntentProvider {

    public RomIntentProvider(IntentRegistry registry) {
        super(registry);
    }

    /** The vendor auto-start screen. */
    public IntentExtras getResumedExtras(Context context) {
        // super.a calls the PermissionIntentProvider method directly and skips the final a below,
        // so the default never loops back into itself.
        return super.a(context);
    }

    /** The overlay screen. */
    public IntentExtras getActiveExtras(Context context) {
        return super.overlayIntent(context);
    }

    /** The keep-running (battery) screen. */
    public IntentExtras getCachedExtras(Context context) {
        return super.c(context);
    }

    /** Whether this provider applies to the device. */
    public boolean matches(Context context) {
        return super.appliesTo(context);
    }

    /**
     * Final, so every call through the base name is routed to getResumedExtras and any subclass
     * override of it.
     */
    @Override
    public final IntentExtras a(Context context) {
        return getResumedExtras(context);
    }

    @Override
    public final IntentExtras overlayIntent(Context context) {
        return getActiveExtras(context);
    }

    @Override
    public final IntentExtras c(Context context) {
        return getCachedExtras(context);
    }

    @Override
    public final boolean appliesTo(Context context) {
        // Callers that test appliesTo get whatever a subclass's matches returns.
        return matches(context);
    }
}
