package def.event;

/** EventBus event (IntruderDeletedEvent). */
public class IntruderDeletedEvent {
}
