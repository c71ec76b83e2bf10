/*
 * A Runnable that carries a done count and a total count to a listener's onProgress, so the report
 * can be posted to another thread; a null listener makes it do nothing.
 */
package app.dialog;

import def.directory.DirectoryListener;

/** Posts a move's progress (done of total) to its listener. */
public final class IndexedProgressTask implements Runnable {
    public final DirectoryListener listener;
    public final int done;
    public final int total;
    public final int kind;

    public IndexedProgressTask(DirectoryListener listener, int done, int total, int kind) {
        this.listener = listener;
        this.done = done;
        this.total = total;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (listener != null) listener.onProgress(done, total);
    }
}
