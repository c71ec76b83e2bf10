/*
 * Runnable posted by MoveFilesTask after a copy into the private directory; it forwards the
 * running count and batch total to onPageProgress and skips a null listener.
 */
package app.backup;

public class ItemMovedNotifier implements Runnable {
    public final FileListPresenter.NamesCallback listener;
    public final int movedCount;
    public final int totalCount;

    public ItemMovedNotifier(FileListPresenter.NamesCallback callback, int movedCount, int totalCount) {
        listener = callback;
        this.movedCount = movedCount;
        this.totalCount = totalCount;
    }

    @Override
    public void run() {
        FileListPresenter.LoadCallback cb = listener;
        if (cb != null) {
            cb.onPageProgress(movedCount, totalCount);
        }
    }
}
