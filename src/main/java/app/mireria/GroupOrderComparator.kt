package app.mireria

import app.junk.selection.JunkCategory
import app.junk.selection.isFrozen

/** Puts groups that have items or are frozen before the others. */
class GroupOrderComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val second = b as JunkCategory
        val secondValue = if (second.itemCount() <= 0 && !second.isFrozen) 0 else 1
        val first = a as JunkCategory
        // Compares b's rank with a's, so rank 1 (has items or frozen) sorts before rank 0.
        return compareValues(secondValue, if (first.itemCount() > 0 || first.isFrozen) 1 else 0)
    }
}
