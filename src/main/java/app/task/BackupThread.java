/*
 * The thread's name marks it in thread dumps; the backup runs once start() is called, not when the
 * thread is built.
 */
package app.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Runs a backup of the vault's tables on its own thread. */
public class BackupThread extends Thread {
    public BackupThread(Function0<Unit> backup) {
        super(backup::invoke, "vault-backup");
    }
}
