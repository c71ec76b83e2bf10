package def.event;

/** EventBus event (ThemeChangedEvent). */
public class ThemeChangedEvent {
}
