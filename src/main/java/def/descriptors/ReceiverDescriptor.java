/*
 * Value descriptor for receivers; VariableDescriptor builds on it.
 */
package def.descriptors;

public interface ReceiverDescriptor extends ValueDescriptor {}
