package def.ka;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;

/** A one-time request for the worker (the label names the builder call it stands for). */
public final class BKA {
    public static OneTimeWorkRequest a(Class<? extends ListenableWorker> worker, String label) {
        return new OneTimeWorkRequest.Builder(worker).build();
    }
}
