package def.event;

/** EventBus event (IntruderDeletedEvent): a record went in the detail pager; the grid's RefreshEvent subscriber reloads. */
public class IntruderDeletedEvent extends RefreshEvent {
}
