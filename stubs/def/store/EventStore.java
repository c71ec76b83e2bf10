// Stand-in for a Google datatransport internal (its SQLite event store); datatransport is not in this build, so only merged holders' datatransport cases reach it.
package def.store;

import def.errors.ErrorCode;
import def.event.EventRecord;

public class EventStore {
    public java.util.List<EventRecord> getAll() { return null; }
    public void recordDropped(int count, ErrorCode.Reason reason, String logSource) { }
}
