/*
 * Accessor member descriptor that reports whether it is a getter and lists its accessor
 * parameters.
 */
package def.descriptors;

import java.util.List;

public interface Accessor extends Annotated, Nested, MemberDescriptor, Substitutable<Accessor> {
    boolean isGetter();

    List<ContainerNode> getAccessorParameters();
}
