/*
 * Receiver descriptor with a value type that can be rebuilt through a TypeSubstitutor.
 */
package def.descriptors;

import def.collections.TypeSubstitutor;
import def.typeinfo.ValueType;

public interface VariableDescriptor extends ReceiverDescriptor {
    VariableDescriptor substituteVariable(TypeSubstitutor substitutor);

    ValueType getValue();
}
