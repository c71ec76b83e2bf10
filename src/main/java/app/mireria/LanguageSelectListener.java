/*
 * Applies a language choice from the settings dialog. When the chosen index differs from the
 * current one, it stores and persists the index and applies the new locale. It then reports the
 * choice, broadcasts the switch and restarts the screens.
 */
package app.mireria;

import android.content.DialogInterface;
import android.content.Intent;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;
import applock.lockapps.fingerprint.password.locker.activity.SettingsActivity;

import app.analytics.AnalyticsSender;
import app.analytics.LocaleHelper;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.lock.support.ActivityTracker;

public class LanguageSelectListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public LanguageSelectListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog closes on every tap, including when the same language is picked again.
        dialogInterface.dismiss();
        // Example: with languageIndex 3, tapping item 3 only dismisses the dialog, while tapping
        // item 5 runs the whole switch.
        if (i != LockConfig.getInstance(this.activity).languageIndex) {
            LockConfig lockConfig = LockConfig.getInstance(this.activity);
            lockConfig.languageIndex = i;
            // The new index is set on the LockConfig singleton and also saved to preferences
            // before the locale is applied.
            LockSharedPrefs.getInstance().putInt(this.activity, "language_index", i, true);
            LocaleHelper.applyLocale(this.activity.getApplicationContext());
            AnalyticsSender.sendGaEventWithParams(this.activity, "set_lang_select", LocaleHelper.getLanguageName(this.activity));
            LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("selravex.applockfinger.fingerprintapplock.switch_language"));
            // Tracked activities are finished first, then HomeActivity is restarted from the
            // settings activity.
            ActivityTracker.getInstance().finishActivities();
            HomeActivity.restartForLanguageSwitch(this.activity);
        }
    }
}
