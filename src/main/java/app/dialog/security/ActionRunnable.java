/*
 * Runs one of two actions chosen by kind: kind 0 treats target as a permission guide dialog and
 * posts a delayed status message, and any other kind passes flag to a state notifier.
 */
package app.dialog.security;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;

import def.state.StateNotifier;

public final class ActionRunnable implements Runnable {
    public final Object target;
    public final boolean flag;
    public final int kind;
    public ActionRunnable(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0:
                // When flag is false, message 1002 is posted instead of 1000, and the owner
                // activity, which must be a HomeActivity for the cast, registers its app-ops
                // watcher.
                if (this.flag) {
                    ((PermissionGuideDialog)this.target).statusHandler.sendEmptyMessageDelayed(1000, 1500L);
                } else {
                    ((PermissionGuideDialog)this.target).statusHandler.sendEmptyMessageDelayed(1002, 1500L);
                    ((HomeActivity)((PermissionGuideDialog)this.target).getOwnerActivity()).registerAppOpsWatcher();
                }
                return;
            default:
                ((StateNotifier)this.target).notifyState(this.flag);
        }
    }
}
