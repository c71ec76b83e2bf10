/*
 * One single-thread executor for the whole process, so tasks queued on it never overlap and a
 * later task sees the results of the earlier ones.
 */
package app.backup;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The album list's background thread: loads and moves run one at a time, in order. */
public final class FolderExecutors {
    public static final Executor executor = Executors.newSingleThreadExecutor();
}
