package def.event;

/** EventBus event (FingerprintTipEvent). */
public class FingerprintTipEvent {
}
