/*
 * Marker for a container; INSTANCE is one shared UnknownContainer, which SourceHolder.NoSource
 * returns.
 */
package def.descriptors;

public interface ContainerMarker {
    final class UnknownContainer implements ContainerMarker {
    }

    ContainerMarker INSTANCE = new ContainerMarker.UnknownContainer();
}
