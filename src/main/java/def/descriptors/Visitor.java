/*
 * Visitor over descriptor kinds with one method per kind. Each method takes the node and a data
 * value of the caller's choosing and returns R, so one traversal can compute any result type
 * without casts.
 */
package def.descriptors;

public interface Visitor<R, D> {
    R visitValueParameter(ValueParameterDescriptor parameterDescriptor, D data);

    R visitTypeDescriptor(TypeDescriptor typeDescriptor, D data);

    R visitClassDescriptor(ClassDescriptor classDescriptor, D data);

    R visitVariable(VariableDescriptor variableDescriptor, D data);

    R visitTextNode(TextNode packageDescriptor, D data);

    R visitProperty(PropertyDescriptor propertyDescriptor, D data);

    R visitPackageFragment(PackageFragmentDescriptor packageFragmentDescriptor, D data);

    R visitValueParameterNode(ValueParameterNode moduleDescriptor, D data);

    R visitConstructor(ConstructorDescriptor constructorDescriptor, D data);

    R visitFunction(FunctionDescriptor functionDescriptor, D data);

    R visitExtensionReceiver(ExtensionReceiver extensionReceiver, D data);

    /**
     * ConstructorDescriptor and ParameterDescriptor extend CallableMember yet have their own
     * methods here; which method runs depends on each element's accept implementation.
     */
    R visitCallableMember(CallableMember typeParameterDescriptor, D data);

    R visitContainerNode(ContainerNode packageViewDescriptor, D data);
}
