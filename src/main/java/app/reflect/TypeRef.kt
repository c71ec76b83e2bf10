/*
 * A reference to a type, giving its Classifier and whether it allows null.
 */
package app.reflect

interface TypeRef {

    val isNullable: Boolean

    val classifier: Classifier
}
