/*
 * Accepts event records tagged with an integer type id; one variant takes an extra boolean.
 */
package app.transport.events;

import def.event.EventRecord;

public interface EventSink {

    void save(EventRecord event, int typeId);

    void saveWithFlag(EventRecord event, int typeId, boolean forceNow);
}
