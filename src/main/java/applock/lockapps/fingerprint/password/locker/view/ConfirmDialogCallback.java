/*
 * Carries one LockAppWindow, fixed at construction, so a confirm dialog's answer acts on the
 * window that showed it and no other.
 */
package applock.lockapps.fingerprint.password.locker.view;

/**
 * The overlay's listener on its close-logo dialog: ConfirmDialogView reads owner to act on the lock
 * window that opened it.
 */
public class ConfirmDialogCallback implements ConfirmDialogView.ConfirmListener {
    public final LockAppWindow owner;

    public ConfirmDialogCallback(LockAppWindow owner) {
        this.owner = owner;
    }
}
