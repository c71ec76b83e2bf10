/*
 * Time and list helpers: whole days elapsed since a millisecond timestamp, and the titles of a
 * list of backup items as strings.
 */
package app.collections

import app.backup.BackupItem
import java.util.concurrent.TimeUnit

/** Whole days since the time in milliseconds (0 for a time in the future). */
fun daysElapsed(time: Long): Long {
    val elapsed = System.currentTimeMillis() - time
    // toDays truncates, so 36 hours elapsed gives 1 and 23 hours gives 0.
    return if (elapsed <= 0) 0 else TimeUnit.MILLISECONDS.toDays(elapsed)
}

/** Whole days since the time, as the recycle bin grid counts them. */
fun daysSince(time: Long): Int = daysElapsed(time).toInt()

/** The albums' names, in list order. */
fun toFolderNames(folders: List<BackupItem>?): ArrayList<String> {
    val names = ArrayList<String>()
    folders?.forEach { names.add(it.title ?: "") }
    return names
}
