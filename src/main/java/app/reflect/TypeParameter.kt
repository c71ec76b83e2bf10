package app.reflect

/**
 * A [Classifier] with a list of upper bounds.
 */
interface TypeParameter : Classifier {

    /**
     * Each bound is a TypeRef, so every bound carries its own nullability.
     */
    val upperBounds: List<TypeRef>
}
