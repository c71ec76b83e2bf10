/*
 * Callable member describing a constructor: a primary flag, result and dispatch receiver
 * descriptors, a type parameter list, and a copy produced by type substitution.
 */
package def.descriptors;

import app.collections.KotlinType;
import def.collections.TypeSubstitutor;

public interface ConstructorDescriptor extends CallableMember {
    boolean isPrimary();

    PropertyDescriptor getReturnType();

    Accessor getDispatchReceiver();

    @Override
    KotlinType getTypeParameterList();

    /**
     * Takes a TypeSubstitutor and returns a ConstructorDescriptor rather than a general
     * descriptor.
     */
    ConstructorDescriptor substituteConstructor(TypeSubstitutor typeSubstitution);
}
