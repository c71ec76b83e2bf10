/*
 * Marks a scanned file whose name ends in .log or .xlog.
 */
package app.junk.scan2

class LogFile : FileBean() {
}
