/*
 * Two static lists with no locking. They stay null until a screen assigns them, and a new
 * assignment is seen by every reader at once.
 */
package app.cache;

import java.util.List;

import app.backup.BackupItem;

/** The album list last loaded (folders) and its full copy (folderSnapshot), shared by the vault screens. */
public final class AndroidVersion {
    public static List<BackupItem> folders;
    public static List<BackupItem> folderSnapshot;
}
