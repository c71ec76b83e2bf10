package def.event;

/** EventBus event (ConfigReloadEvent). */
public class ConfigReloadEvent {
}
