package app.workers;

import android.content.Context;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory;
import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory;
import javax.inject.Provider;
import wiring.SinkProvider;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;

// Creates AppRuntime from the given providers; both time sources come from fixed singletons.
public final class ServiceFactory implements Factory {

    public final Provider<Context> contextProvider;
    public final Provider<BackendRegistry> configProvider;
    public final Provider<EventStore> storeProvider;
    /**
     * Supplies the EventSink passed to AppRuntime.
     */
    public final Provider<EventSink> runtimeProvider;
    public final Provider<Executor> executorProvider;
    public final Provider<SynchronizationGuard> guardProvider;
    public final Provider<Clock> clockProvider;
    public final Provider<Clock> idProvider;
    public final Provider<ClientHealthMetricsStore> cacheProvider;

    public ServiceFactory(Provider contextProvider, Provider configProvider,
                          Provider storeProvider, SinkProvider runtimeProvider,
                          Provider executorProvider, Provider guardProvider,
                          Provider cacheProvider) {
        // Clock and id are not constructor parameters, so callers cannot supply other time sources
        // here.
        TimeModule_EventClockFactory clock = TimeModule_EventClockFactory.create();
        TimeModule_UptimeClockFactory id = TimeModule_UptimeClockFactory.create();
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
        this.runtimeProvider = runtimeProvider;
        this.executorProvider = executorProvider;
        this.guardProvider = guardProvider;
        // The singletons are stored as providers; their get() supplies the Clock values
        // passed to AppRuntime.
        this.clockProvider = clock;
        this.idProvider = id;
        this.cacheProvider = cacheProvider;
    }

    /**
     * Each call builds a new AppRuntime and calls every provider again. The clock and id providers
     * both give a Clock, so swapping their order would still compile.
     */
    @Override // AppRuntime
    public final Object get() {
        return new AppRuntime(
                this.contextProvider.get(),
                this.configProvider.get(),
                this.storeProvider.get(),
                this.runtimeProvider.get(),
                this.executorProvider.get(),
                this.guardProvider.get(),
                this.clockProvider.get(),
                this.idProvider.get(),
                this.cacheProvider.get());
    }
}
