/*
 * Core descriptor contract: value parameters, return type, type parameters, annotations, dispatch
 * receiver, overridden descriptors, and a lookup by typed key.
 */
package def.descriptors;

import app.collections.KotlinType;

import java.util.Collection;
import java.util.List;

public interface Descriptor extends Named, Nested, Substitutable<Descriptor> {
    List<ValueParameterNode> valueParameters();

    VariableDescriptor returnType();

    Descriptor original();

    <V> V lookup(Key<V> key);

    Collection<? extends Descriptor> overriddenDescriptors();

    List<ContainerNode> typeParameters();

    KotlinType annotations();

    VariableDescriptor dispatchReceiver();

    boolean isExpect();

    /**
     * The type argument V of a key fixes the type that lookup returns for that key.
     */
    interface Key<V> {
    }
}
