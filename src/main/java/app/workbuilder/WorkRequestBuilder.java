/*
 * Builds a one-time WorkManager request for the given worker class with the builder's defaults;
 * buildOneTime forwards to create, and each call makes a new request.
 */
package app.workbuilder;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;

/** A one-time request for the worker (the label names the builder call it stands for). */
public final class WorkRequestBuilder {
    public static OneTimeWorkRequest create(Class<? extends ListenableWorker> worker, String label) {
        return new OneTimeWorkRequest.Builder(worker).build();
    }

    public static OneTimeWorkRequest buildOneTime(Class<? extends ListenableWorker> worker, String label) {
        return create(worker, label);
    }
}
