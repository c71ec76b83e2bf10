package app.display

/**
 * primary and secondary default to parent when the object is built, so passing only parent makes
 * all three refer to the same options.
 */
class DisplayOptions(
    /** Whether the item is enabled. */
    val enabled: Boolean = true,
    /** Whether the item is visible. */
    val visible: Boolean = true,
    /** Whether the item is clickable. */
    val clickable: Boolean = false,
    /** Whether the item is focusable. */
    val focusable: Boolean = false,
    /** Whether the item is selected. */
    val selected: Boolean = false,
    /** The parent options of the item. */
    val parent: DisplayOptions? = null,
    /**
     * Whether the component is expanded.
     * */
    val expanded: Boolean = true,
    /**
     * Primary display options of the component; defaults to [parent].
     * */
    val primary: DisplayOptions? = parent,
    /**
     * Secondary display options of the component; defaults to [parent].
     * */
    val secondary: DisplayOptions? = parent,
    /** Whether the component is loading. */
    val loading: Boolean = false,
) {
    companion object {
        /**
         * DEFAULT is disabled and hidden, unlike a no-argument DisplayOptions; its primary and
         * secondary fall back to its parent, which keeps the enabled and visible defaults.
         */
        val DEFAULT = DisplayOptions(
            enabled = false,
            visible = false,
            clickable = false,
            focusable = false,
            selected = false,
            parent = DisplayOptions(),
            expanded = true,
            loading = false
        )
    }
}
