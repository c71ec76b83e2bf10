/*
 * Hands out background executors and a main-looper Handler. The four no-argument getters all
 * return the same cached thread pool, so work sent through any of them shares threads. get(int)
 * keeps one fixed pool per size from 1 to 15, makes it lazily under the class lock, and keeps it
 * for the life of the process.
 */
package app.analytics;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's shared executors and the main-thread handler. */
public final class ExecutorHolder {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final ExecutorService shared = Executors.newCachedThreadPool();
    private static final ExecutorService[] pools = new ExecutorService[16];

    public static ExecutorService getExecutor() {
        return shared;
    }

    public static ExecutorService getInstance() {
        return shared;
    }

    public static ExecutorService getDefault() {
        return shared;
    }

    public static ExecutorService getBackgroundExecutor() {
        return shared;
    }

    /** A fixed pool of the given size, made once per size. */
    public static synchronized ExecutorService get(int threads) {
        // Sizes outside 1..15, such as 0, a negative number or 16, fall back to the cached pool
        // instead of indexing past the array.
        if (threads < 1 || threads >= pools.length) return shared;
        if (pools[threads] == null) pools[threads] = Executors.newFixedThreadPool(threads);
        return pools[threads];
    }

    public static ExecutorService getExecutor(int threads) {
        return get(threads);
    }
}
