/*
 * Marks a scanned file whose name ends in .apk, emitted by isolateJunkFlow.
 */
package app.junk.scan2

class ApkFile : FileBean() {
}
