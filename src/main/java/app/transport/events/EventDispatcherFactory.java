/*
 * Builds a new EventDispatcher on each get() call from four injected providers, asking each
 * provider once per call in executor, store, sink, clock order.
 */
package app.transport.events;

import def.inject.Provider;
import def.scheduling.BatchTask;
import def.store.EventStore;

import java.util.concurrent.Executor;

public final class EventDispatcherFactory implements Provider {

    public final Provider<Executor> executorProvider;
    public final Provider<EventStore> storeProvider;
    public final Provider<EventSink> sinkProvider;
    public final Provider<BatchTask> clockProvider;

    public EventDispatcherFactory(
            Provider<Executor> executorProvider,
            Provider<EventStore> storeProvider,
            Provider<EventSink> sinkProvider,
            Provider<BatchTask> clockProvider
    ) {
        this.executorProvider = executorProvider;
        this.storeProvider = storeProvider;
        this.sinkProvider = sinkProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public Object get() {
        // Nothing is cached here, so two get() calls return two distinct dispatchers; whether they
        // share parts depends on what the providers return.
        return new EventDispatcher(
                executorProvider.get(),
                storeProvider.get(),
                sinkProvider.get(),
                clockProvider.get()
        );
    }
}
