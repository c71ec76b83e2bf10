/*
 * Shares one single-thread executor, whose tasks run one after another.
 */
package app.backup;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorHolder {
    public static final Executor executor = Executors.newSingleThreadExecutor();
}
