/*
 * Visitable element that reports its SourceHolder; SourceHolder.INSTANCE means no source.
 */
package def.descriptors;

public interface Owned extends Visitable {
    SourceHolder getSource();
}
