/*
 * Keeps one activity registered in AdHelper.activity for ad code to use. ensureAdActivity returns
 * that activity when it is set. Otherwise it launches CommonAdActivity and returns the caller's
 * activity in the meantime. CommonAdActivity's onCreate registers itself and finishes at once.
 */
package applock.lockapps.fingerprint.password.locker.ads;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.banner.AdHelper;

public class CommonAdActivity extends AppCompatActivity {
    public static Activity ensureAdActivity(Activity tempActivity) {
        Activity adActivity = AdHelper.activity;
        if (adActivity == null) {
            startRestartActivity(tempActivity);
            // The launch is asynchronous, so this call still gets the caller's activity; calls
            // made after the new activity's onCreate get the registered one.
            return tempActivity;
        }
        return adActivity;
    }

    /** The activity ad requests run on: the registered helper, else the caller's own activity. */
    public static Activity resolveContext(Activity tempActivity) {
        return ensureAdActivity(tempActivity);
    }

    public static void startRestartActivity(Context context) {
        try {
            Intent restartIntent = new Intent();
            restartIntent.putExtra("restart", true);
            restartIntent.setComponent(new ComponentName(context.getApplicationContext(), CommonAdActivity.class));
            context.startActivity(restartIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdHelper.activity = this;
        // Finishing right away leaves no visible screen; only the registration matters.
        finish();
    }
}
