package def.event;

/** Marks a screen that receives media-list results. */
public interface EventData {
}
