/*
 * Has no constructor of its own, so type stays 0 until the poster assigns it.
 */
package def.event;

/** EventBus event with a type code (2: stop fingerprint identification). */
public class EventMessage {
    public int type;
}
