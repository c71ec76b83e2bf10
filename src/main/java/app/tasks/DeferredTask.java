/*
 * kind is stored but run() never reads it. The attachment check comes first because the task runs
 * after it was posted, and the fragment may be gone by then. When not restoring, run() does
 * nothing.
 */
package app.tasks;

import app.folderpicker.PrivateFolderListFragment;

/**
 * Posted once the album screen is set up: while the vault is being rebuilt from its backup
 * (restoring), the list shows its refresh spinner until the rebuilt albums load.
 */
public class DeferredTask implements Runnable {
    public final PrivateFolderListFragment fragment;
    public final boolean restoring;
    public final int kind;

    public DeferredTask(PrivateFolderListFragment fragment, boolean restoring, int kind) {
        this.fragment = fragment;
        this.restoring = restoring;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (restoring && fragment.isAttachedAndNotFinishing()) {
            fragment.showRefreshing();
        }
    }
}
