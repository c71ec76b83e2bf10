/*
 * Function object turning a NodeHolderImpl into a TypeRef via TypeUtils.toTypeRef.
 */
package app.types

import app.collections.NodeHolderImpl
import app.collections.TypeRef
import app.typeutil.TypeUtils

object TypeUnwrapper : (NodeHolderImpl) -> TypeRef {
    override fun invoke(it: NodeHolderImpl) = TypeUtils.toTypeRef(it)
}
