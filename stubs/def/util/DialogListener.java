// Stand-in for an ExoPlayer internal (ListenerSet: queued listener events); ExoPlayer is not in this build, so only merged holders' ExoPlayer cases reach it.
package def.util;

public class DialogListener {
    /**
     * Drops the event, where ListenerSet would queue it.
     */
    public void queueEvent(int eventFlag, Event event) { }
    public void flushEvents() { }
    public void release() { }
    public interface Event { void invoke(Object listener); }
}
