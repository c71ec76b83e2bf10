/*
 * Runs a single shared countdown that reports each tick and the finish to up to two listeners and
 * keeps the remaining whole seconds for isRunning. Callers get the singleton, set listener or
 * extraListener, then call startCountdown; starting again cancels any timer already running.
 */
package app.analytics;

import android.os.CountDownTimer;

public class CountdownManager {
    public static CountdownManager instance;
    public CountDownTimer timer;
    public int remainingSeconds;

    public CountdownListener listener;
    public CountdownListener extraListener;

    public static synchronized CountdownManager getInstance() {
        if (instance == null)
            instance = new CountdownManager();

        return instance;
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public boolean isRunning() {
        return remainingSeconds > 0;
    }

    public void startCountdown(int seconds, long intervals) {
        cancelTimer();
        // Set before the timer starts so isRunning is true from the moment of the call.
        remainingSeconds = seconds;

        // Create a new CountDownTimer
        timer = new CountDownTimer(((seconds * 1000L) + 300), intervals) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Called every interval
                remainingSeconds = (int) (millisUntilFinished / 1000);
                if (listener != null)
                    listener.onTick(millisUntilFinished);

                if (extraListener != null)
                    extraListener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                remainingSeconds = 0;
                if (listener != null)
                    listener.onFinished();

                if (extraListener != null)
                    extraListener.onFinished();

                // Drops the finished timer so the field no longer points at it.
                cancelTimer();
            }
        };

        timer.start();
    }

    public interface CountdownListener {
        void onTick(long millis);

        void onFinished();
    }
}
