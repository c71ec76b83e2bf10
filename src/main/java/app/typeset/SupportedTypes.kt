/*
 * Maps each of the six TypeConstants names through TypeSignature.fromName into a set that is
 * filled once, when the object is initialised. mutableSetOf keeps list order for iteration, while
 * the field is exposed as a read-only Set.
 */
package app.typeset

import def.names.TypeSignature
import app.util.TypeConstants

/**
 * Type signatures built from a fixed list of names in [TypeConstants].
 */
object SupportedTypes {

    private val supportedClassNames =
        listOf(
            TypeConstants.metadataName,
            TypeConstants.notNullName,
            TypeConstants.nullableName,
            TypeConstants.targetName,
            TypeConstants.retentionName,
            TypeConstants.documentedName
        )

    @JvmField
    val supportedTypes: Set<TypeSignature> = supportedClassNames.mapTo(mutableSetOf(), TypeSignature::fromName)
}
