package app.util3

/** [ClassContainer] backed by a Java class, used when Kotlin reflection is not available. */
class ClassReferenceImpl(override val jClass: Class<*>, moduleName: String) : ClassContainer {
    /**
     * Only jClass decides equality and hash, so moduleName never affects identity.
     */
    override fun equals(other: Any?): Boolean = other is ClassReferenceImpl && jClass == other.jClass
    override fun hashCode(): Int = jClass.hashCode()
    override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
