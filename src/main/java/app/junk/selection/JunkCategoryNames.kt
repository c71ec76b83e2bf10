package app.junk.selection

/** Frozen categories keep their check state and always show a size. */
val JunkCategory.isFrozen: Boolean
    get() = frozen
