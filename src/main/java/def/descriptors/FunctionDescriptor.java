/*
 * Function descriptor that joins MutableDescriptor and ValueHolder, adding value parameters, an
 * extension receiver, a suspend flag, substitution and a link to the original function.
 */
package def.descriptors;

import def.collections.TypeSubstitutor;

import java.util.Collection;
import java.util.List;

public interface FunctionDescriptor extends MutableDescriptor, ValueHolder {
    List<ParameterDescriptor> getValueParameters();

    ExtensionReceiver getExtensionReceiver();

    ValueParameterDescriptor getReturnTypeHolder();

    boolean isSuspend();

    FieldDescriptor getAnnotationsFor();

    FunctionDescriptor substituteFunction(TypeSubstitutor typeSubstitution);

    /**
     * Narrows the inherited result to FunctionDescriptor elements, so callers need no casts.
     */
    @Override
    Collection<? extends FunctionDescriptor> overriddenDescriptors();

    FunctionDescriptor originalFunction();

    FieldDescriptor getSourceHolder();
}
