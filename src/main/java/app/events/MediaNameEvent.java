/*
 * An event object whose mutable name defaults to an empty string.
 */
package app.events;

/** Posted when the viewer deletes a file; carries the file's name. */
public class MediaNameEvent {
    public String name = "";
}
