/*
 * Runnable that forwards one event to a DirectoryListener: action 0 calls onStart, and every other
 * value, negative ones included, calls onComplete on whatever thread runs it.
 */
package app.backup;

import def.directory.DirectoryListener;

public final class CallbackDispatcher implements Runnable {
    public final int action;
    public final DirectoryListener callback;

    public CallbackDispatcher(DirectoryListener directoryListener, int action) {
        this.action = action;
        this.callback = directoryListener;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.callback.onStart();
                return;
            default:
                this.callback.onComplete();
                return;
        }
    }
}
