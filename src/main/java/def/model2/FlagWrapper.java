/*
 * A mutable holder for one boolean flag, set at construction and changeable later.
 */
package def.model2;

public class FlagWrapper {
    public boolean enabled;

    public FlagWrapper(boolean enabled) {
        this.enabled = enabled;
    }
}
