package app.junk.selection

/**
 * Adds a mutable checked flag to a named entry. It starts unchecked unless one is given.
 */
class NamedSelectable(name:String, var checked:Boolean=false):JunkEntry(name) {
    /** For an .apk file: whether its app is installed. */
    var installed: Boolean
        get() = checked
        set(value) {
            checked = value
        }

}
