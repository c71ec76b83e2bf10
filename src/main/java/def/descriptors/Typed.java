/*
 * Callable member whose getType narrows to a copy builder of Typed.
 */
package def.descriptors;

public interface Typed extends CallableMember {
    @Override
    CallableMember.CopyBuilder<? extends Typed> getType();
}
