/*
 * Runnable that delivers the final move result to onResult: the handled path set, the moved
 * counter, a second count, an optional failure message and the write-failure flag. MoveFilesTask
 * fills totalCount with its failed-item count.
 */
package app.backup;

import java.util.Set;

public class ProgressFinishedNotifier implements Runnable {
    public final FileListPresenter.NamesCallback listener;
    public final Set paths;
    public final int movedCount;
    public final int totalCount;
    public final String message;
    public final boolean hadWriteFailure;

    public ProgressFinishedNotifier(FileListPresenter.NamesCallback callback, Set paths, int movedCount, int totalCount, String message, boolean hadWriteFailure) {
        this.listener = callback;
        this.paths = paths;
        this.movedCount = movedCount;
        this.totalCount = totalCount;
        this.message = message;
        this.hadWriteFailure = hadWriteFailure;
    }

    @Override
    public void run() {
        listener.onResult(paths, movedCount, totalCount, message, hadWriteFailure);
    }
}
