/*
 * Callable member for a parameter that reports whether it has a default value.
 */
package def.descriptors;

public interface ParameterDescriptor extends CallableMember {
    FunctionDescriptor getTypeArgument();

    boolean hasDefaultValue();
}
