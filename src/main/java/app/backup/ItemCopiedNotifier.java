/*
 * Runnable posted by MoveFilesTask after a plain rename succeeds; it passes the running count and
 * batch total to onPageProgress and does nothing when the listener is null.
 */
package app.backup;

public class ItemCopiedNotifier implements Runnable {
    public final FileListPresenter.NamesCallback listener;
    public final int copiedCount;
    public final int totalCount;

    public ItemCopiedNotifier(FileListPresenter.NamesCallback callback, int copiedCount, int totalCount) {
        this.listener = callback;
        this.copiedCount = copiedCount;
        this.totalCount = totalCount;
    }

    @Override
    public void run() {
        FileListPresenter.LoadCallback cb = listener;
        if (cb != null) {
            cb.onPageProgress(copiedCount, totalCount);
        }
    }
}
