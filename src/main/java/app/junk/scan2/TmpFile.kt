/*
 * Marks a scanned file whose name ends in .tmp, emitted by isolateJunkFlow.
 */
package app.junk.scan2

class TmpFile : FileBean() {
}
