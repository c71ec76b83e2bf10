/*
 * Wraps a classDescriptor whose equality, hash, type and text all come from that descriptor, so
 * two holders with equal descriptors are interchangeable as keys.
 */
package app.typeinfo

import app.typeinfo.DDK
import app.collections.A0JK
import def.descriptors.EUI

class ClassDescriptorHolder(override val classDescriptor: EUI, other: ClassDescriptorHolder?) : DDK, ClassDescriptorProvider {
    val descriptorAlias: EUI = classDescriptor

    override fun equals(other: Any?): Boolean = classDescriptor == (other as? ClassDescriptorHolder)?.classDescriptor

    override val type: A0JK get() = classDescriptor.u()

    override fun hashCode(): Int = classDescriptor.hashCode()

    override fun toString(): String = "Class{${classDescriptor.u()}}"
}
