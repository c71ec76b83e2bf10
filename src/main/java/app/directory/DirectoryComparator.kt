/*
 * Orders Directory objects by sortValue under bit flags: bit 1, else 0x20, compares lowercased
 * text, using NaturalOrderComparator when 0x8000 is set; otherwise sortValue is parsed as a long,
 * with unparsable values counting as 0. Bit 0x400 reverses whatever order was chosen.
 */
package app.directory

import def.model.Directory
import app.sort.NaturalOrderComparator

class DirectoryComparator(val sortFlags: Int) : Comparator<Directory> {
    override fun compare(dir1: Directory, dir2: Directory): Int {
        var result = when {
            (sortFlags and 1) != 0 -> {
                if ((sortFlags and 0x8000) != 0) {
                    NaturalOrderComparator().compare(dir1.sortValue.lowercase(), dir2.sortValue.lowercase())
                } else {
                    // Plain String.compareTo goes by character codes, so "dir10" sorts before
                    // "dir2".
                    dir1.sortValue.lowercase().compareTo(dir2.sortValue.lowercase())
                }
            }
            (sortFlags and 0x20) != 0 -> {
                if ((sortFlags and 0x8000) != 0) {
                    NaturalOrderComparator().compare(dir1.sortValue.lowercase(), dir2.sortValue.lowercase())
                } else {
                    dir1.sortValue.lowercase().compareTo(dir2.sortValue.lowercase())
                }
            }
            (sortFlags and 0x20) != 0 -> NaturalOrderComparator().compare(dir1.sortValue.lowercase(), dir2.sortValue.lowercase())
            (sortFlags and 4) != 0 -> {
                (dir1.sortValue.toLongOrNull() ?: 0L).compareTo(dir2.sortValue.toLongOrNull() ?: 0L)
            }
            (sortFlags and 2) != 0 -> {
                (dir1.sortValue.toLongOrNull() ?: 0L).compareTo(dir2.sortValue.toLongOrNull() ?: 0L)
            }
            else -> {
                (dir1.sortValue.toLongOrNull() ?: 0L).compareTo(dir2.sortValue.toLongOrNull() ?: 0L)
            }
        }

        if ((sortFlags and 0x400) != 0) {
            // Negating flips only the sign, e.g. 3 becomes -3, so ties at 0 stay ties.
            result *= -1
        }
        return result
    }
}
