/*
 * Runnable that, when locking is enabled and overlay permission is granted, makes sure the
 * locked-app list is loaded into the shared LockConfig. It then posts a MultiTaskRunnable wrapping
 * itself, with argument 5, to the service's handler. If any check fails, nothing is posted.
 */
package app.lockservice;

import cylalin.appcompat.widget.MultiTaskRunnable;

import applock.lockapps.fingerprint.password.locker.service.LockService;

import app.analytics.LockConfig;
import app.lock.support.LockServiceController;

public class LockOverlayTask implements Runnable {

    public final LockService service;

    public LockOverlayTask(LockService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (!LockConfig.getInstance(service).lockEnabled
                || !LockServiceController.getInstance().hasOverlayPermission(service)) {
            return;
        }
        // A null list means it was never loaded. The query result is stored in LockConfig, so
        // later runs skip the query.
        if (LockConfig.getInstance(service).lockedApps == null) {
            LockConfig.getInstance(service).lockedApps = LockConfig.getInstance(service)
                    .queryLockedApps(service.getApplicationContext());
        }

        if (LockConfig.getInstance(service).lockedApps == null) {
            return;
        }
        if (service == null) {
            return;
        }
        service.handler.post(new MultiTaskRunnable(this, 5));
    }
}
