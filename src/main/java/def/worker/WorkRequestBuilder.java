/*
 * Builds a one-time WorkManager request for the given worker class with no constraints, input data
 * or tags, ready to enqueue.
 */
package def.worker;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;

/** A one-time request for the worker (the label names the builder call it stands for). */
public final class WorkRequestBuilder {
    public static OneTimeWorkRequest build(Class<? extends ListenableWorker> worker, String label) {
        return new OneTimeWorkRequest.Builder(worker).build();
    }
}
