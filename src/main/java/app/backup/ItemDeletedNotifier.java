/*
 * Runnable posted by MoveFilesTask after a document-provider rename succeeds; it forwards the
 * running count and batch total to onPageProgress and does nothing when the listener is null.
 */
package app.backup;

public class ItemDeletedNotifier implements Runnable {
    public final FileListPresenter.NamesCallback listener;
    public final int deletedCount;
    public final int totalCount;

    public ItemDeletedNotifier(FileListPresenter.NamesCallback callback, int deletedCount, int totalCount) {
        this.listener = callback;
        this.deletedCount = deletedCount;
        this.totalCount = totalCount;
    }

    @Override
    public void run() {
        FileListPresenter.LoadCallback cb = listener;
        if (cb != null) {
            cb.onPageProgress(deletedCount, totalCount);
        }
    }
}
