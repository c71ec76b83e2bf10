/*
 * Builds a constructor descriptor from a Typed entry's name, visibility and source and the
 * function's return type, with empty annotations.
 */
package app.descriptors

import def.descriptors.FunctionDescriptor
import def.descriptors.MutableDescriptor
import def.descriptors.PropertyDescriptor
import def.descriptors.Typed
import def.model.Annotations

class ConstructorDescriptorImpl(
    ownerDescriptor: PropertyDescriptor, typed: Typed,
    extra: Typed?,
    function: FunctionDescriptor
) : ConstructorDescriptorBase(
    ownerDescriptor,
    Annotations.EMPTY,
    typed.name,
    typed.visibility,
    extra != null,
    function.returnType,
    typed.source,
    null,
    MutableDescriptor.Kind.DECLARATION,
    false,
    null
)
