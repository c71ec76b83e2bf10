/*
 * Base screen that decides whether the app lock may show again and lets subclasses take the back
 * press.
 */
package def.base;

import app.base.PermissionActivity;

/**
 * The vault screens' base: permission requests (PermissionActivity) and the app lock's view of the
 * screen. The application locks the app again when it comes back from the background, unless the
 * screen says not to (a system screen it opened itself, or a one-time pass).
 */
public abstract class ActivityBase extends PermissionActivity {
    /** Set for the next return only: the app lock lets it pass and clears the flag. */
    public boolean tempDisableLock;

    /** Whether the app lock may show over this screen when the app comes back. */
    public boolean isLockSelfEnabled() {
        // Reading the flags also uses them up: one call answers false and clears them, and the
        // next call answers true again. Only the lock decision should call this.
        if (settingsLaunched || skipLockOnce) {
            settingsLaunched = false;
            skipLockOnce = false;
            return false;
        }
        return true;
    }

    /** Whether back may close the screen (true), or a screen's own state took it (false). */
    public boolean handleBack() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // A subclass returns false from handleBack to keep the screen open.
        if (handleBack()) {
            super.onBackPressed();
        }
    }
}
