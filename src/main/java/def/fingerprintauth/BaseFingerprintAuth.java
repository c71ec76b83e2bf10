/*
 * Keeps the try count and listener for one identification and leaves starting and stopping to
 * subclasses. authenticate stores both before start(), so callbacks raised from start already see
 * them.
 */
package def.fingerprintauth;

import app.dispatch.BundleSerializer;
import def.retry.RetryController;

/** One fingerprint back-end: starts identification with a number of tries and can stop it. */
public abstract class BaseFingerprintAuth {
    public final BundleSerializer logger;
    public RetryController.RetryListener listener;
    public int availableTimes;

    protected BaseFingerprintAuth(BundleSerializer logger) {
        this.logger = logger;
    }

    public void authenticate(int maxAvailableTimes, RetryController.RetryListener listener) {
        this.availableTimes = maxAvailableTimes;
        this.listener = listener;
        start();
    }

    protected abstract void start();

    public abstract void cancel();

    /** A non-matching finger: one try less; at none left the identification ends. */
    protected void onNotMatch(int code) {
        // The count drops even without a listener. Example: with 3 tries, the first two misses
        // give onRetry(2, code) and onRetry(1, code); the third cancels and gives onFinish(code,
        // false).
        availableTimes--;
        if (listener == null) return;
        if (availableTimes > 0) {
            listener.onRetry(availableTimes, code);
        } else {
            cancel();
            listener.onFinish(code, false);
        }
    }
}
