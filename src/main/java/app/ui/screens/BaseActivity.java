package app.ui.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import cylalin.appcompat.app.CAAA;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;

import app.analytics.LocaleHelper;
import app.analytics.ScreenHelper;
import def.pl.BPL;
import app.application.AppApplication;
import app.dialog.confirm.TypedCommonDialog;

import java.util.Objects;

import selravex.applockfinger.fingerprintapplock.R;

public class BaseActivity extends CAAA {

    public TypedCommonDialog dialog;
    public boolean skipLockCheck = false;

    @Override
    public void attachBaseContext(Context context) {
        // Any failure while wrapping the context falls back to the unwrapped one, so the activity
        // always gets a base context.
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
     * skipLockCheck is one-shot: a true value suppresses exactly one check and is cleared; every
     * other call returns true.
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
        try {

            Objects.requireNonNull(ScreenHelper.getInstance());

            // Set status bar color
            Window window = this.getWindow();
            if (window != null) {
                window.clearFlags(67108864);
                window.addFlags(-2147483648);
                window.setStatusBarColor(this.getColor(R.color.primary_color));
            }

            // Set navigation bar color
            ScreenHelper.getInstance().setNavigationBarColor(this, this.getStatusBarColor());
            BPL eventBus = BPL.b();
            boolean isActive;
            // Checks for this activity in b while holding the instance's lock, and calls j only
            // when it is absent, so repeated onCreate calls do not call j twice.
            synchronized (eventBus) {
                isActive = eventBus.b.containsKey(this);
            }
            if (!isActive) {
                BPL.b().j(this);
            }
            LocaleHelper.applyLocale(this);
            Context context = this.getApplicationContext();

            // The first activity to reach this line sets the shared context; later ones leave it
            // unchanged.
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
        // Paired with the j call made in onCreate.
        BPL.b().l(this);
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity; a dialog that isn't showing keeps its reference.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only Home acts, and only when canNavigateUp allows it; every item, Home or not, is
        // reported as handled.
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

        // The dialog shows once per foreground flag, and only on the home screen; clearing the
        // flag stops it reappearing on the next resume.
        if (AppApplication.isInForeground && isHomeScreen()) {
            dialog = new TypedCommonDialog(this, 0);
            dialog.show();
            AppApplication.isInForeground = false;
        }
    }
    public void onLockCheckPassed() {
    }
}
