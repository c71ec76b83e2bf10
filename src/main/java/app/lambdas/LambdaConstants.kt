/*
 * Holds shared lambda constants. Only alwaysTrue and noopThreeArgs are public, and @JvmField
 * exposes them to Java as static fields.
 */
package app.lambdas

object LambdaConstants {

    private val identity: (Any?) -> Any? = { it }
    @JvmField
    val alwaysTrue: (Any?) -> Boolean = { true }
    private val alwaysNull: (Any?) -> Any? = { null }

    private val noopOneArg: (Any?) -> Unit = { }
    private val noopTwoArgs: (Any?, Any?) -> Unit = { _, _ -> }
    @JvmField
    val noopThreeArgs: (Any?, Any?, Any?) -> Unit = { _, _, _ -> }
}
