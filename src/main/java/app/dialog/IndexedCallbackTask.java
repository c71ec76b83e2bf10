/*
 * A Runnable that calls onChanged on the listener it was given and does nothing when that listener
 * is null; kind is kept as a public field.
 */
package app.dialog;

import def.directory.DirectoryListener;

/** Tells a move's listener that none of its files was found. */
public final class IndexedCallbackTask implements Runnable {
    public final DirectoryListener listener;
    public final int kind;

    public IndexedCallbackTask(DirectoryListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (listener != null) listener.onChanged();
    }
}
