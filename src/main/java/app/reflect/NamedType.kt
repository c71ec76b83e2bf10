/*
 * A type descriptor with a simple name and a nullable qualified name, usable as both Describable
 * and Classifier.
 */
package app.reflect

interface NamedType<T> :
    Describable, Classifier {

    val simpleName: String

    val qualifiedName: String?
}
