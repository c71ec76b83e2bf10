/*
 * Only passes type to its parent and adds no fields or behaviour.
 */
package def.events;

/** The ad-request event under the name some posters use; subscribers of def.event.AdRequestEvent receive it. */
public class AdRequestEvent extends def.event.AdRequestEvent {
    public AdRequestEvent(int type) {
        super(type);
    }
}
