// Stand-in for an ExoPlayer internal (the analytics collector and its listener); ExoPlayer is not in this build, so only merged holders' ExoPlayer cases reach it.
package def.dispatch;

import def.util.DialogListener;

public class MessageChannel {
    public final java.util.Map<Integer, ResultDispatcher.Source> sources = new java.util.HashMap<>();
    public final DialogListener listeners = new DialogListener();
    public ResultDispatcher.Source currentSource() { return null; }
}
