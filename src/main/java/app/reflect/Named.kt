/*
 * Anything that exposes a String name.
 */
package app.reflect

interface Named {

    val name: String
}
