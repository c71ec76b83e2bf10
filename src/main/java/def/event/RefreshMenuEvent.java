package def.event;

/** EventBus event (RefreshMenuEvent). */
public class RefreshMenuEvent {
}
