/*
 * Marks a folder with no entries, which junkFolderFlow emits with its name, path and length.
 */
package app.junk.scan2

class EmptyFolderFile : FileBean() {
}
