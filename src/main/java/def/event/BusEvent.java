/*
 * Carries only an int type fixed at construction.
 */
package def.event;

/** EventBus event with a type code. */
public class BusEvent {
    public int type;

    public BusEvent(int type) {
        this.type = type;
    }
}
