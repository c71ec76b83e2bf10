/*
 * Creates a CounterSink from nine injected providers each time get() is called. The constructor
 * only stores the providers; none is queried until get(). Two providers share the BackgroundWorker
 * type, so swapping them at construction would still compile but pass the workers in the opposite
 * roles.
 */
package app.transport.events;

import android.content.Context;

import def.config.AppConfig;
import def.inject.Provider;
import def.scheduling.BatchTask;
import def.store.EventStore;
import def.store.SettingsStore;
import def.worker.BackgroundWorker;

import java.util.concurrent.Executor;

public final class UploadServiceFactory implements Provider {

    public final Provider<Context> contextProvider;
    public final Provider<AppConfig> configProvider;
    public final Provider<EventStore> storeProvider;
    public final Provider<EventSink> sinkProvider;
    public final Provider<Executor> executorProvider;
    public final Provider<BatchTask> clockProvider;
    public final Provider<BackgroundWorker> workerProvider;
    /**
     * Second BackgroundWorker provider, passed as the eighth argument right after workerProvider's
     * value.
     */
    public final Provider<BackgroundWorker> uploaderWorkerProvider;
    public final Provider<SettingsStore> settingsProvider;

    public UploadServiceFactory(
            Provider<Context> contextProvider,
            Provider<AppConfig> configProvider,
            Provider<EventStore> storeProvider,
            Provider<EventSink> sinkProvider,
            Provider<Executor> executorProvider,
            Provider<BatchTask> clockProvider,
            Provider<BackgroundWorker> workerProvider,
            Provider<BackgroundWorker> uploaderWorkerProvider,
            Provider<SettingsStore> settingsProvider
    ) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
        this.sinkProvider = sinkProvider;
        this.executorProvider = executorProvider;
        this.clockProvider = clockProvider;
        this.workerProvider = workerProvider;
        this.uploaderWorkerProvider = uploaderWorkerProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        // Arguments follow this factory's constructor order, each provider is asked once per call,
        // and every call yields a new CounterSink; e.g. sinkProvider's value is the fourth
        // argument.
        return new CounterSink(
                contextProvider.get(),
                configProvider.get(),
                storeProvider.get(),
                sinkProvider.get(),
                executorProvider.get(),
                clockProvider.get(),
                workerProvider.get(),
                uploaderWorkerProvider.get(),
                settingsProvider.get()
        );
    }
}
