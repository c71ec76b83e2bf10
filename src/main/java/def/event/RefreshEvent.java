package def.event;

/** EventBus event (RefreshEvent). */
public class RefreshEvent {
}
