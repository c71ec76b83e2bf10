/*
 * Builds IntentExtras for each permission item, with a kind number: 0 overlay, 1 keep running, 2
 * auto-start, 3 usage access. Each item's intent points at the stock Android settings screen. The
 * intent is attached only when ActivityChecker reports that some activity can handle it, so
 * callers must handle extras that carry no intent. The registry is only stored here, for
 * subclasses to use.
 */
package cylalin.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.permission.ActivityChecker;
import def.model.IntentExtras;
import def.model.IntentRegistry;

/**
 * The generic permission-intent provider, and the base of the vendor ones (app/autostart): it holds
 * the online rules and gives the stock Android screen for each item. a = the vendor auto-start
 * screen (stock Android has none), c = keep running (battery optimization).
 */
public class PermissionIntentProvider {
    /** The online rules (an IntentRegistry); the vendor providers read their candidate intents from it. */
    public final Object registry;

    public PermissionIntentProvider(IntentRegistry registry) {
        this.registry = registry;
    }

    public IntentExtras a(Context context) {
        // Stock Android has no auto-start screen, so the item is created without an intent.
        return new IntentExtras(2);
    }

    public IntentExtras overlayIntent(Context context) {
        IntentExtras extras = new IntentExtras(0);
        // The "package:" URI opens this app's own entry instead of the full list.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        if (ActivityChecker.canResolve(context, intent)) {
            extras.intent = intent;
        }
        return extras;
    }

    public IntentExtras c(Context context) {
        IntentExtras extras = new IntentExtras(1);
        // The battery-optimization request action needs API 23 or higher; on older systems the
        // item keeps no intent.
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.getPackageName()));
            if (ActivityChecker.canResolve(context, intent)) {
                extras.intent = intent;
            }
        }
        return extras;
    }

    public IntentExtras usageAccessIntent(Context context) {
        IntentExtras extras = new IntentExtras(3);
        // Usage access opens the general list, because no package URI is given.
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        if (ActivityChecker.canResolve(context, intent)) {
            extras.intent = intent;
        }
        return extras;
    }

    /**
     * The generic provider reports that it applies on every device.
     */
    public boolean appliesTo(Context context) {
        return true;
    }
}
