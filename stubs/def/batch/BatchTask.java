// Stand-in for a Google datatransport internal (a critical section of its synchronization guard); datatransport is not in this build, so only a merged holder's datatransport case names it.
package def.batch;

public class BatchTask {
    public interface Section { Object flushCounters(); }
}
