package def.event;

/** EventBus event (CloseEvent). */
public class CloseEvent {
}
