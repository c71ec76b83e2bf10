/*
 * Runs a background job picked by its index and reports the outcome to the callback. Only index 13
 * is handled; any other index returns without calling the callback.
 */
package def.tasks;

import app.backup.DatabaseBackup;

import kotlin.jvm.functions.Function1;

/**
 * A background job chosen by index, with a callback for its outcome. 13: restores the vault's
 * records from its backup files, trying the backup versions from 1 up (one second apart) until one
 * restores, then hands the outcome (Boolean) to the callback.
 */
public final class IndexedRunnable implements Runnable {
    public final Function1<Object, Object> callback;
    public final int index;

    public IndexedRunnable(Function1<Object, Object> callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void run() {
        if (index == 13) {
            boolean restored = false;
            // Versions run from 1 up to, but not including, DatabaseBackup.version, and the loop
            // stops at the first one that restores. With DatabaseBackup.version at 3, versions 1
            // and 2 are tried; at 1 or below none are, and the callback gets false.
            for (int version = 1; version < DatabaseBackup.version && !restored; version++) {
                restored = DatabaseBackup.INSTANCE.recoverData(version);
                if (!restored) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // Sets the interrupt flag again and gives up the remaining versions; the
                        // callback still runs, with false.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
            callback.invoke(restored);
        }
    }
}
