package def.events;

/** The refresh event under the name some posters use; subscribers of def.event.RefreshEvent receive it. */
public class RefreshEvent extends def.event.RefreshEvent {
}
