/*
 * Holds the executor, event store, sink and scheduling task for event dispatch; CallbackAdapter
 * reads its store and sink to replay every stored record into the sink.
 */
package app.transport.events;

import def.scheduling.BatchTask;
import def.store.EventStore;

import java.util.concurrent.Executor;

public class EventDispatcher {
    public final Executor executor;
    public final EventStore store;
    public final EventSink sink;
    public final BatchTask clock;

    public EventDispatcher(
            Executor executor,
            EventStore eventStore,
            EventSink sink,
            BatchTask clock
    ) {
        this.executor = executor;
        this.store = eventStore;
        this.sink = sink;
        this.clock = clock;
    }
}
