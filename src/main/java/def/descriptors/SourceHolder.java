/*
 * Gives a descriptor's source container; INSTANCE is the shared no-source object.
 */
package def.descriptors;

public interface SourceHolder {
    ContainerMarker getContainer();

    /**
     * Null-object source whose container is always ContainerMarker.INSTANCE.
     */
    final class NoSource implements SourceHolder {
        @Override
        public ContainerMarker getContainer() {
            return ContainerMarker.INSTANCE;
        }

        @Override
        public String toString() {
            return "NO_SOURCE";
        }
    }

    SourceHolder INSTANCE = new SourceHolder.NoSource();
}
