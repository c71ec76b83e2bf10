// Stand-in for Play Billing's BillingClientImpl: Play Billing is not in this build. This client is connected to an empty
// stand-in store: every product query finds no product and every buy request answers "item unavailable", so nothing can
// be bought.
package def.q3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import cylalin.fragment.app.TAFA;

public class CQ3 extends TAFA {
    public final String c = "stand-in";
    public final Handler d = new Handler(Looper.getMainLooper());
    public final Context f;
    public boolean i = true;
    public boolean k = true;
    public boolean l = true;
    public boolean m = true;
    public boolean n = true;
    public boolean o = true;
    public boolean p = true;
    public boolean q = true;
    public boolean r = true;

    public CQ3(Context context) {
        this.f = context;
    }

    /** isReady: the stand-in store is always connected. */
    public boolean n() {
        return true;
    }

    public Handler p() {
        return d;
    }

    /** The result for a request that could not be scheduled. */
    public FQ3 r() {
        return YQ3.j;
    }

    /** Reports a failed purchase flow to the purchases-updated listener; the stand-in has none. */
    public void q(FQ3 result) {
    }

    /** Runs a service request; the stand-in store answers at once. */
    public Future t(Callable callable, long timeoutMillis, Runnable onTimeout, Handler handler) {
        // Runs the callable at once on the calling thread and ignores the timeout, onTimeout and
        // handler. Play Billing instead runs it on a background executor and posts onTimeout if it
        // takes too long.
        FutureTask task = new FutureTask(callable);
        task.run();
        return task;
    }
}
