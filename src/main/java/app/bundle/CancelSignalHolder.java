/*
 * Holds a one-shot cancel flag, an optional listener and an optional platform CancellationSignal,
 * all guarded by this object's lock. cancel() sets the flag once under the lock, then runs the
 * listener and the signal outside it. While those callbacks run, inProgress stays true, so
 * setOnCancelListener waits until they finish. A listener set after cancellation is called at once
 * on the setter's thread.
 */
package app.bundle;

import android.os.CancellationSignal;

public final class CancelSignalHolder {

    public OnCancelListener listener;

    /**
     * Kept as Object and cast to CancellationSignal only inside CancellationSignalApi.cancel.
     */
    public Object cancelSignal;

    public boolean canceled;

    public boolean inProgress;

    public static class CancellationSignalApi {
        public static CancellationSignal create() {
            return new CancellationSignal();
        }

        public static void cancel(Object cancellationSignal) {
            ((CancellationSignal) cancellationSignal).cancel();
        }
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public void cancel() {
        OnCancelListener listener;
        Object obj;
        // Only the first call gets past this block. Listener and signal are copied here so the
        // callbacks run without holding the lock.
        synchronized (this) {
            if (this.canceled) {
                return;
            }
            this.canceled = true;
            this.inProgress = true;
            listener = this.listener;
            obj = this.cancelSignal;
        }
        try {
            if (listener != null) {
                listener.onCancel();
            }
            if (obj != null) {
                CancellationSignalApi.cancel(obj);
            }
        } finally {
            // Runs in finally, so waiting setters are woken even if a callback throws.
            synchronized (this) {
                this.inProgress = false;
                notifyAll();
            }
        }
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        synchronized (this) {
            // wait until a running cancel() has finished notifying
            while (this.inProgress) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
            // Setting the same listener again returns here and does not fire it a second time.
            if (this.listener == onCancelListener) {
                return;
            }
            this.listener = onCancelListener;
            if (!this.canceled || onCancelListener == null) {
                return;
            }
        }
        // Runs outside the lock, for a non-null listener set after cancel().
        onCancelListener.onCancel();
    }
}
