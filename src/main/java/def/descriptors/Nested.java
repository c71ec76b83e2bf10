/*
 * Visitable element that also exposes a parent AccessScope.
 */
package def.descriptors;

public interface Nested extends Visitable {
    AccessScope getParentDescriptor();
}
