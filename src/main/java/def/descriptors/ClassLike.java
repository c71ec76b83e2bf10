/*
 * Marker interface that adds nothing beyond Named; PropertyDescriptor extends it.
 */
package def.descriptors;

public interface ClassLike extends Named {}
