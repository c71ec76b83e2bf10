package def.event;

/** EventBus event (RateUsDoneEvent). */
public class RateUsDoneEvent {
}
