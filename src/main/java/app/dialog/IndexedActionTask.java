/*
 * A Runnable that calls onComplete on the listener it was given and does nothing when that
 * listener is null; kind is kept as a public field.
 */
package app.dialog;

import def.directory.DirectoryListener;

/** Tells a move's listener that it is done. */
public final class IndexedActionTask implements Runnable {
    public final DirectoryListener listener;
    public final int kind;

    public IndexedActionTask(DirectoryListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (listener != null) listener.onComplete();
    }
}
