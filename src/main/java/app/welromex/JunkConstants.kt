/*
 * One list held for the life of the process; @JvmField makes it a plain static field for Java.
 */
package app.welromex

import app.junk.selection.JunkCategory

object JunkConstants {
    /** The categories of every finished scan of this process. */
    @JvmField
    val junkGroups: MutableList<JunkCategory> = ArrayList()
}
