package app.collections

import app.junk.selection.JunkItem

/** Maps a [JunkItem] to its string form. */
object JunkItemStringifier : (JunkItem) -> String {
    /**
     * The result is whatever the item's own toString() returns.
     */
    override fun invoke(p1: JunkItem): String {
        return p1.toString()
    }
}
