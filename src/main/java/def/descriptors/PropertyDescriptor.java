/*
 * Property descriptor that is both ClassLike and an Accessor. It covers mutability, a backing
 * field reference, getter, setter and delegate references, receivers, lateinit, inline and open
 * flags, arity, sub-properties and substitution.
 */
package def.descriptors;

import app.collections.DefaultType;
import def.collections.Substitution;
import def.members.MemberRef;

import java.util.Collection;
import java.util.List;

public interface PropertyDescriptor extends ClassLike, Accessor {
    boolean isVar();

    FieldRef<DefaultType> backingFieldRef();

    boolean hasBackingField();

    /**
     * Both the base and the original descriptor are typed as PropertyDescriptor, so following
     * either link stays within properties.
     */
    PropertyDescriptor baseDescriptor();

    PropertyDescriptor originalDescriptor();

    Collection<ReceiverNode> extensionReceivers();

    ReceiverNode getReceiver();

    /**
     * The overrides from here on restate inherited members and fix their return types for property
     * descriptors.
     */
    @Override
    ModifierKind getModifierKind();

    @Override
    AccessScope getParentDescriptor();

    @Override
    Visitable getContainingDeclaration();

    VariableDescriptor getValueType();

    boolean isInline();

    @Override
    DefaultType getTypeParameters();

    MemberRef delegateDescriptor();

    MemberRef setterDescriptor();

    MemberRef getterDescriptor();

    boolean isLateInit();

    boolean isOpen();

    @Override
    List<ContainerNode> getAccessorParameters();

    int getArity();

    /**
     * Unlike the other substitute methods, this one returns a MemberRef and not a descriptor.
     */
    MemberRef substitute(Substitution substitution);

    Collection<PropertyDescriptor> subPropertyList();
}
