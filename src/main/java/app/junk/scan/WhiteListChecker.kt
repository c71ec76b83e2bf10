/*
 * Answers whether a package name is on the whitelist.
 */
package app.junk.scan

interface WhiteListChecker {
    fun isWhiteListed(packageName: String): Boolean
}
