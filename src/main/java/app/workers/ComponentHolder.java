/*
 * Bundles an executor, an event store, an event sink and a synchronization guard into one
 * immutable holder. The critical section in NoticeListCallback reads its store and sink to
 * reschedule every active context.
 */
package app.workers;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;

public final class ComponentHolder {
    public final EventStore store;
    public final EventSink sink;
    public final SynchronizationGuard guard;
    public final Executor executor;

    public ComponentHolder(Executor executor, EventStore store, EventSink sink, SynchronizationGuard guard) {
        this.executor = executor;
        this.store = store;
        this.sink = sink;
        this.guard = guard;
    }
}
