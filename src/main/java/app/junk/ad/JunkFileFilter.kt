/*
 * A shared FileFilter that accepts only directories when a folder is listed.
 */
package app.junk.ad

import java.io.FileFilter

object JunkFileFilter {
    /** Sub-directories, whose names the ad rules are matched against. */
    @JvmField
    val filter: FileFilter = FileFilter { it.isDirectory }
}
