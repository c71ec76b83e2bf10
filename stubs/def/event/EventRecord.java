// Stand-in for a Google datatransport internal (a stored event); datatransport is not in this build, so only merged holders' datatransport cases name it.
package def.event;

public class EventRecord {
}
