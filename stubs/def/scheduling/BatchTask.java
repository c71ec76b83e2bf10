// Stand-in for a Google datatransport internal (its synchronization guard, running critical sections); datatransport is not in this build, so only merged holders' datatransport cases reach it.
package def.scheduling;

public class BatchTask {
    public Object post(Listener section) { return null; }
    public interface Listener { Object call(); }
}
