// Stand-in for a Google datatransport internal (its uploader; the first-commit factory that builds it is left out); only a merged holder's datatransport case reaches it.
package app.transport.events;

import def.store.EventStore;

public class CounterSink {
    public final EventStore store = new EventStore();
}
