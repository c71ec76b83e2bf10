/*
 * Picks the Huawei settings screen to open for three kinds of lookup, trying registry intents or
 * fixed system-manager activities in a set order and returning the first that resolves. The
 * constructor reads the EMUI major version once into emuiVersion, and getResumedExtras uses it,
 * together with Build.DEVICE, to decide which entries are eligible. A chosen registry intent gets
 * FLAG_ACTIVITY_NEW_TASK and its registry key as requestCode; when nothing resolves, the base
 * class result comes back unchanged.
 */
package app.autostart;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import compat.lifecycle.RomIntentProvider;

import def.model.IntentExtras;
import def.model.IntentRegistry;
import app.permission.ActivityChecker;

public class HuaweiAutoStartProvider extends RomIntentProvider {
    /**
     * Major EMUI version set in the constructor, or 0 when the property lacks the marker or its
     * number does not parse; getResumedExtras reads it to gate entries 5 and 2.
     */
    public int emuiVersion;

    public HuaweiAutoStartProvider(IntentRegistry registry) {
		super(registry);
        int parseFloat = 0;
        String prop = ActivityChecker.getSystemProperty("ro.build.version.emui");
        int indexOf = prop.indexOf("EmotionUI_");
        // The += 10 skips the ten characters of the EmotionUI_ marker and runs only when the
        // marker was found; the length check needs at least one character after it.
        if (indexOf >= 0 && (indexOf += 10) < prop.length()) {
            try {
                // Keeps the text before the first dot and truncates it to int, e.g.
                // EmotionUI_8.0.0 gives substring 8.0.0, part 8, and emuiVersion 8; a part that is
                // not a number throws and leaves 0.
                parseFloat = (int) Float.parseFloat(prop.substring(indexOf).split("\\.")[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        emuiVersion = parseFloat;
    }

    @Override
    public IntentExtras getResumedExtras(Context context) {
        IntentExtras e = super.getResumedExtras(context);
        try {
            Intent intent = ((IntentRegistry) registry).resumedIntents.get(1);
            // Preference order is entry 1, 5, 2, 3, 4; the first that resolves and meets its
            // version or device condition wins, and only entries 5, 2 (on EMUI 8 or later) and 4
            // (on hwmt7) get readExtra.
            if (ActivityChecker.canResolve(context, intent)) {
                e.requestCode = 1;
                e.intent = intent;
                // addFlags changes the Intent held in the registry map, so the flag stays on it for
                // later calls.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return e;
            } else {
                Intent intent2 = ((IntentRegistry) registry).resumedIntents.get(5);
                // Entry 5 is tried only when the version is exactly 8, so EMUI 9 skips it and
                // falls through to entry 2.
                if (emuiVersion == 8 && ActivityChecker.canResolve(context, intent2)) {
                    e.requestCode = 5;
                    e.intent = intent2;
                    e.readExtra(intent2, null);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    return e;
                } else {
                    Intent intent3 = ((IntentRegistry) registry).resumedIntents.get(2);
                    // Entry 2 needs EMUI 4 or later and is skipped on the hwmt7 device, which goes
                    // on to entries 3 and 4; with emuiVersion 0 it is always skipped.
                    if (emuiVersion >= 4 && ActivityChecker.canResolve(context, intent3) && !"hwmt7".equals(Build.DEVICE)) {
                        e.requestCode = 2;
                        e.intent = intent3;
                        if (emuiVersion >= 8) {
                            e.readExtra(intent3, null);
                        }
                        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        return e;
                    } else {
                        Intent intent4 = ((IntentRegistry) registry).resumedIntents.get(3);
                        if (ActivityChecker.canResolve(context, intent4)) {
                            e.requestCode = 3;
                            e.intent = intent4;
                            intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            return e;
                        } else {
                            Intent intent5 = ((IntentRegistry) registry).resumedIntents.get(4);
                            if (ActivityChecker.canResolve(context, intent5)) {
                                // On hwmt7 this entry also loads its extras, since that device
                                // never takes entry 2.
                                if ("hwmt7".equals(Build.DEVICE)) {
                                    e.readExtra(intent5, null);
                                }
                                e.requestCode = 4;
                                e.intent = intent5;
                                intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                return e;
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            // Any Throwable, for example a NullPointerException when the base result is null, is
            // printed and e is returned as it stands.
            th.printStackTrace();
        }
        return e;
    }

    @Override
    public IntentExtras getActiveExtras(Context context) {
        IntentExtras e = super.getActiveExtras(context);
        // A result already carrying an intent from the base class wins; otherwise three fixed
        // system-manager activities are tried in order. There is no try block here, so a null base
        // result throws out of this method.
        if (e.intent != null) {
            return e;
        }
		Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager",
            "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
        if (ActivityChecker.canResolve(context, intent)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            e.intent = intent;
            return e;
        } else {
            Intent intent2 = new Intent();
            intent2.setClassName("com.huawei.systemmanager",
                "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
            if (ActivityChecker.canResolve(context, intent2)) {
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                e.intent = intent2;
                return e;
            } else {
                Intent intent3 = new Intent();
                intent3.setClassName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.mainscreen.MainScreenActivity");
                if (ActivityChecker.canResolve(context, intent3)) {
                    intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    e.intent = intent3;
                }
                // When none of the three resolves, e returns with its intent still null.
                return e;
            }
        }
    }

    @Override
    public IntentExtras getCachedExtras(Context context) {
        IntentExtras e = super.getCachedExtras(context);
        try {
            Intent intent = ((IntentRegistry) registry).cachedIntents.get(1);
            // The cached lookup ignores emuiVersion and the device, tries only entry 1 then entry
            // 2, and reads no extras.
            if (ActivityChecker.canResolve(context, intent)) {
                e.requestCode = 1;
                e.intent = intent;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return e;
            } else {
                Intent intent2 = ((IntentRegistry) registry).cachedIntents.get(2);
                if (ActivityChecker.canResolve(context, intent2)) {
                    e.requestCode = 2;
                    e.intent = intent2;
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    return e;
                }
                return e;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return e;
    }
}
