/*
 * Base screen for the app's activities. It applies the saved locale to the base context, tints the
 * status and navigation bars, registers with EventBus once, and records the application context.
 * It dismisses its dialog and unregisters on destroy. On resume the home screen shows a dialog
 * when the app-wide foreground flag is set, then clears the flag. Lock decisions go through
 * overridable hooks. Two one-shot flags, skipLock and skipLockCheck, each suppress a single lock
 * check and reset when read. Several public methods only forward to other hooks, so overriding the
 * hook changes both names.
 */
package app.ui.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;

import app.analytics.LocaleHelper;
import app.analytics.ScreenHelper;
import org.greenrobot.eventbus.EventBus;
import app.application.AppApplication;
import app.dialog.confirm.TypedCommonDialog;

import java.util.Objects;

import selravex.applockfinger.fingerprintapplock.R;

public class BaseActivity extends AppCompatActivity {

    public TypedCommonDialog dialog;
    public boolean skipLockCheck = false;

    /**
     * Any failure in applying the locale falls back to the plain context, so the activity still
     * gets a base context.
     */
    @Override
    public void attachBaseContext(Context context) {
        try {
            if (context != null) {
                super.attachBaseContext(LocaleHelper.applyLocaleToContext(context));
            } else {
                super.attachBaseContext(context);
            }
        } catch (Throwable e) {
            super.attachBaseContext(context);
        }
    }

    /**
     * One-shot: the first call after skipLockCheck is set returns false and clears it. Later calls
     * return true.
     */
    public boolean shouldLock() {
        if (this.skipLockCheck) {
            this.skipLockCheck = false; // Reset sau khi skip
            return false;
        }
        return true;
    }
    public boolean isActive() {
        return !isDestroyed() && !isFinishing();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception in setup is only printed, so a failure part-way leaves later steps, such
        // as EventBus registration, undone.
        try {

            Objects.requireNonNull(ScreenHelper.getInstance());

            // Set status bar color
            Window window = this.getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(this.getColor(R.color.primary_color));
            }

            // Set navigation bar color
            ScreenHelper.getInstance().setNavigationBarColor(this, this.getStatusBarColor());
            EventBus eventBus = EventBus.getDefault();
            boolean isActive;
            // EventBus throws when a subscriber is registered twice, so registration happens only
            // when not yet registered.
            synchronized (eventBus) {
                isActive = eventBus.isRegistered(this);
            }
            if (!isActive) {
                EventBus.getDefault().register(this);
            }
            LocaleHelper.applyLocale(this);
            Context context = this.getApplicationContext();

            // The first activity to be created sets the shared context, and later ones leave it as
            // is.
            if (AppApplication.appContext == null) {
                AppApplication.appContext = context;
            }

            skipLockCheck = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public boolean isTransparent() {
        return false;
    }

    public boolean canNavigateUp() {
        return true;
    }
    public int getStatusBarColor() {
        return R.color.primary_color;
    }
    public boolean isHomeScreen() {
        return this instanceof HomeActivity;
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // A showing dialog is dismissed before the window goes away, so it is not leaked with it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes only when canNavigateUp allows it. Every item, home or not, is reported as
        // handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (canNavigateUp()) {
                    finish();
                }
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows once per time the flag is set: the flag is cleared right after the dialog opens.
        // Other screens leave it set.
        if (AppApplication.isInForeground && isHomeScreen()) {
            dialog = new TypedCommonDialog(this, 0);
            dialog.show();
            AppApplication.isInForeground = false;
        }
    }
    public void onLockCheckPassed() {
    }

    /** Set before leaving for a system screen: the return from it does not lock. One-shot. */
    public boolean skipLock = false;
    /** A permission was asked and its answer is still to be checked on return. */
    public boolean permissionPending;
    /** The user left for a settings screen from here. */
    public boolean leftForSettings;

    /** Whether returning to this screen from the background shows the self-lock. */
    public boolean isLockSelfEnabled() {
        // skipLock is checked first. When it was set, it is cleared, and shouldLock is not called,
        // so skipLockCheck stays as it was. Otherwise shouldLock may consume skipLockCheck.
        if (skipLock) {
            skipLock = false;
            return false;
        }
        return shouldLock() && !isExemptFromLock();
    }

    /** Screens that lock nothing (password setup) return true. */
    public boolean isExemptFromLock() {
        return false;
    }

    /** Screens closed when the app goes to the background return true. */
    public boolean shouldFinishOnStop() {
        return false;
    }

    /** Called before the self-lock closes this screen with the others. */
    public void onForceFinish() {
    }

    public boolean isActivityAlive() {
        return isActive();
    }

    public boolean isTranslucent() {
        return isTransparent();
    }

    public boolean canGoBack() {
        return canNavigateUp();
    }

    public boolean handleBackNavigation() {
        return false;
    }

    public boolean interceptBackForAds() {
        return false;
    }

    public boolean shouldShowAd() {
        return true;
    }

    public boolean isAdEnabled() {
        return true;
    }

    public int getBackgroundColorRes() {
        return R.color.primary_color;
    }

    public int getBgColor() {
        return getBackgroundColorRes();
    }
}
