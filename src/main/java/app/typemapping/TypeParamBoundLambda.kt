/*
 * Zero-argument deferred computation of a type parameter's upper bound. When invoked, it calls the
 * resolver's upperBoundResolver with whether typeOwner is raw and with the attributes, whose
 * defaultType is replaced by the annotated holder's default type, or by null when there is no
 * annotated holder.
 */
package app.typemapping

import app.collections.ItemInfo
import def.descriptors.ContainerNode
import def.functions.Action
import app.util3.Lambda
import def.structure.TypeOwner

class TypeParamBoundLambda(val resolver: TypeResolver, val typeParameter: ContainerNode, val typeOwner: TypeOwner, val attributes: JavaTypeAttributes, val typeHolder: ItemInfo) : Lambda(0), Action<Any> {
  override fun invoke(): Any {
    val boundResolver = resolver.upperBoundResolver;
    val isRaw = typeOwner.isRaw()
    val annotated = typeHolder.getAnnotated();
    return boundResolver.resolveUpperBound(typeParameter, isRaw, attributes.copy(defaultType = annotated?.getDefaultType()));
  }
}
