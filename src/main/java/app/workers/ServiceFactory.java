package app.workers;

import android.content.Context;

import config.AppConfig;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import javax.inject.Provider;
import wiring.SinkProvider;
import store.EventMetrics;
import store.EventStorage;
import tasks.TaskQueue;
import time.SystemClock;
import time.SystemIdGenerator;
import time.TimeSource;

import java.util.concurrent.Executor;

// Creates AppRuntime from the given providers; both time sources come from fixed singletons.
public final class ServiceFactory implements Factory {

    public final Provider<Context> contextProvider;
    public final Provider<AppConfig> configProvider;
    public final Provider<EventStorage> storeProvider;
    /**
     * Supplies the EventSink passed to AppRuntime.
     */
    public final Provider<EventSink> runtimeProvider;
    public final Provider<Executor> executorProvider;
    public final Provider<TaskQueue> taskExecutorProvider;
    public final Provider<TimeSource> clockProvider;
    public final Provider<TimeSource> idProvider;
    public final Provider<EventMetrics> cacheProvider;

    public ServiceFactory(Provider contextProvider, Provider configProvider,
                          Provider storeProvider, SinkProvider runtimeProvider,
                          Provider executorProvider, Provider taskExecutorProvider,
                          Provider cacheProvider) {
        // Clock and id are not constructor parameters, so callers cannot supply other time sources
        // here.
        SystemClock clock = SystemClock.Holder.INSTANCE;
        SystemIdGenerator id = SystemIdGenerator.Holder.INSTANCE;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
        this.runtimeProvider = runtimeProvider;
        this.executorProvider = executorProvider;
        this.taskExecutorProvider = taskExecutorProvider;
        // The singletons are stored as providers; their get() supplies the TimeSource values
        // passed to AppRuntime.
        this.clockProvider = clock;
        this.idProvider = id;
        this.cacheProvider = cacheProvider;
    }

    /**
     * Each call builds a new AppRuntime and calls every provider again. Clock and id are both
     * TimeSource, so swapping their order would still compile.
     */
    @Override // AppRuntime
    public final Object get() {
        return new AppRuntime(
                this.contextProvider.get(),
                this.configProvider.get(),
                this.storeProvider.get(),
                this.runtimeProvider.get(),
                this.executorProvider.get(),
                this.taskExecutorProvider.get(),
                this.clockProvider.get(),
                this.idProvider.get(),
                this.cacheProvider.get());
    }
}
