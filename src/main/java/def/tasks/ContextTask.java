/*
 * Runs one piece of the lock-service controller's work on whichever thread executes it, picked by
 * the type code. Only type 1 does anything: it stops the lock service through an explicit intent
 * built from the held context.
 */
package def.tasks;

import android.content.Context;
import android.content.Intent;

import applock.lockapps.fingerprint.password.locker.service.LockService;

import app.lock.support.LockServiceController;

/** Work the lock-service controller hands to its executor, chosen by type (1: stop the service for now). */
public final class ContextTask implements Runnable {
    public final LockServiceController controller;
    public final Context context;
    public final int type;

    public ContextTask(LockServiceController controller, Context context, int type) {
        this.controller = controller;
        this.context = context;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 1) {
            // A stop that is not for good: the keep-alive work stays queued and may start it again.
            try {
                context.stopService(new Intent(context, LockService.class));
            } catch (Exception e) {
                // A failed stop is only printed, so the exception never reaches the executor's
                // thread.
                e.printStackTrace();
            }
        }
    }
}
