/*
 * Parameter descriptor for a value parameter, handled by Visitor.visitValueParameter.
 */
package def.descriptors;

public interface ValueParameterDescriptor extends ParameterDescriptor {
}
