/*
 * Keeps one LockAppWindow, fixed at construction, so a time picked in the dialog is applied to the
 * window that opened it alone.
 */
package applock.lockapps.fingerprint.password.locker.view;

/**
 * The overlay's listener on its custom relock-time picker: RelockTimeDialog reads owner to close
 * the popup and apply the chosen time.
 */
public class RelockTimeCallback implements RelockTimeDialog.TimeSelectListener {
    public final LockAppWindow owner;

    public RelockTimeCallback(LockAppWindow owner) {
        this.owner = owner;
    }
}
