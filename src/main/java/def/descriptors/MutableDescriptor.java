/*
 * Descriptor that can take on overridden members, be copied under a new owner and scope, and
 * report what kind of declaration it is.
 */
package def.descriptors;

import java.util.Collection;

public interface MutableDescriptor extends Descriptor, MemberDescriptor {
  void addOverridden(Collection<? extends MutableDescriptor> collection);

  @Override
  Collection<? extends MutableDescriptor> overriddenDescriptors();

  MutableDescriptor original();

  /**
   * The copyOverrides flag lets the caller choose whether overridden descriptors carry over to the
   * copy.
   */
  MutableDescriptor copy(Visitable newOwner, ModifierKind modifierKind, AccessScope scope, Kind kind, boolean copyOverrides);

  Kind kind();

  enum Kind {
    DECLARATION,
    FAKE_OVERRIDE,
    DELEGATION,
    SYNTHESIZED;

    /**
     * Only FAKE_OVERRIDE counts as not real; DECLARATION, DELEGATION and SYNTHESIZED all return
     * true.
     */
    public boolean isReal() {
      return this != FAKE_OVERRIDE;
    }
  }
}
