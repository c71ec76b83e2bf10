package app.junk.selection

/** Frozen categories keep their check state and always show a size. */
val JunkCategory.isFrozen: Boolean
    get() = frozen

/** The number of items that are checked, wholly or in part. */
fun JunkCategory.selectedCount(): Int = items.count { it.checkedState != 0 }
