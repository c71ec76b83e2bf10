/*
 * Schedules the lock service's watchdog with WorkManager, wrapped as a Runnable so callers can
 * post it. The single shared instance holds no state. Posting it again leaves any already queued
 * work, and its schedule, as they are.
 */
package app.mireria;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import applock.lockapps.fingerprint.password.locker.service.ServiceProtectWorker;

import cylalin.activity.AppHelpers;

import java.util.concurrent.TimeUnit;

/**
 * Posted by Settings when locking is switched on: queues ServiceProtectWorker as the unique periodic
 * work "protect_service_work" (kept if already queued), which restarts the lock service if it died.
 * A real stop of the service cancels the same work.
 */
public final class ProtectWorkerStarter implements Runnable {
    public static final ProtectWorkerStarter instance = new ProtectWorkerStarter();

    @Override
    public void run() {
        Context context = AppHelpers.getAppContext();
        // With no application context yet, nothing is scheduled; each later run checks again.
        if (context == null) {
            return;
        }
        try {
            // 15 minutes is the shortest interval WorkManager accepts for periodic work.
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(ServiceProtectWorker.class, 15, TimeUnit.MINUTES).build();
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("protect_service_work", ExistingPeriodicWorkPolicy.KEEP, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
