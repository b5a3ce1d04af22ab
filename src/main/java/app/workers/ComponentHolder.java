package app.workers;

import store.EventStorage;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;

/**
 * Bundles the storage, sink and executors. NoticeListCallback.call reads store and sink from it to
 * replay events.
 */
public final class ComponentHolder {
    public final EventStorage store;
    public final EventSink sink;
    public final SynchronizationGuard guard;
    public final Executor executor;

    public ComponentHolder(Executor executor, EventStorage store, EventSink sink, SynchronizationGuard guard) {
        this.executor = executor;
        this.store = store;
        this.sink = sink;
        this.guard = guard;
    }
}
