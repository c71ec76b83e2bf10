/*
 * Pairs a type parameter node with its in and out projection types.
 */
package app.types

import app.collections.TypeRef
import def.descriptors.ContainerNode

class TypeParameterProjections(
        val typeParameter: ContainerNode,
        val inProjection: TypeRef,
        val outProjection: TypeRef
)
