/*
 * A WorkManager Worker that, on every run, calls startLockServiceAsync on the
 * LockServiceController singleton with the application context, false and the tag
 * "serviceProtectWorker", and then reports success whatever that call did.
 */
package applock.lockapps.fingerprint.password.locker.service;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.lock.support.LockServiceController;

public class ServiceProtectWorker extends Worker {

    public ServiceProtectWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        LockServiceController.getInstance().startLockServiceAsync(getApplicationContext(), false, "serviceProtectWorker");
        return new ListenableWorker.Result.Success();
    }
}
