/*
 * Holds a scanned item's name, absolute path and byte size; subclasses mark what kind of junk it
 * is.
 */
package app.junk.scan2

open class FileBean(var name: String = "", var path: String = "", var size: Long = 0L) {
    override fun toString(): String {
        return "FileBean(name='$name', path='$path', size=$size)"
    }
}
