package def.retry;

/** Fingerprint identification callbacks. */
public final class RetryController {
    /**
     * What a fingerprint identification reports. The names are the app's; what each one means is
     * given below (the listeners' own log lines say the same).
     */
    public interface RetryListener {
        /** A finger that did not match; availableTimes tries are left. code is the back-end (0 system). */
        void onRetry(int availableTimes, int code);

        /** A finger matched; fingerType is the back-end (0 system). */
        void onGiveUp(int fingerType);

        /** Identification ended without a match: code is the error, isDeviceLocked a lockout. */
        void onFinish(int code, boolean isDeviceLocked);

        /** Identification could not start because the sensor is locked out. */
        void onSuccess();
    }
}
