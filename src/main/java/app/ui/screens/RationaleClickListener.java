/*
 * Listener for a dialog where cancel does nothing and confirm calls DialogThemer.openAppSettings
 * with the owner's feedback activity, request code 1000 and a fixed package name.
 */
package app.ui.screens;

import app.dialog.confirm.SelfieDialog;
import app.lock.support.DialogThemer;

public class RationaleClickListener implements SelfieDialog.SelfieListener {
    public final FeedbackActivityCallback owner;

    public RationaleClickListener(FeedbackActivityCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirmClick() {
        DialogThemer.openAppSettings(owner.activity, 1000, "selravex.applockfinger.fingerprintapplock");
    }

}
