// Stand-in for an ExoPlayer internal (a queued analytics event); ExoPlayer is not in this build, so only a merged holder's ExoPlayer case makes one.
package def.pending;

import def.dispatch.ResultDispatcher;
import def.util.DialogListener;

public class PendingCallback implements DialogListener.Event {
    public PendingCallback(ResultDispatcher.Source source, int kind) { }
    public void invoke(Object listener) { }
}
