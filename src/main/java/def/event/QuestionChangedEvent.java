package def.event;

/** EventBus event (QuestionChangedEvent). */
public class QuestionChangedEvent {
}
