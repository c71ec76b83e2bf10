/*
 * Parameter descriptor for an extension receiver; FunctionDescriptor.getExtensionReceiver returns
 * this type.
 */
package def.descriptors;

public interface ExtensionReceiver extends ParameterDescriptor {
}
