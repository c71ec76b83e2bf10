/*
 * Carries only the slot number, which subscribers compare to pick the slot.
 */
package def.event;

/** EventBus event: an ad slot (1 self-lock banner, 3 third-party lock banner) has an ad to show. */
public class AdRequestEvent {
    public int type;

    public AdRequestEvent(int type) {
        this.type = type;
    }
}
