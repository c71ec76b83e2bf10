/*
 * A named callable returning R, which also exposes its return type as a TypeRef.
 */
package app.reflect

interface Invocable<R> {

    val returnType: TypeRef

    val name: String

    fun call(vararg args: Any?): R
}
