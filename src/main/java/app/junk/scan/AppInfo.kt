/*
 * Holds an app package name as a mutable data value.
 */
package app.junk.scan

data class AppInfo(
        var packageName: String
) {

}
