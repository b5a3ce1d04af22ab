package app.workers;

import store.EventStorage;
import tasks.TaskQueue;

import java.util.concurrent.Executor;

/**
 * Bundles the storage, sink and executors. NoticeListCallback.call reads store and sink from it to
 * replay events.
 */
public final class ComponentHolder {
    public final EventStorage store;
    public final EventSink sink;
    public final TaskQueue taskExecutor;
    public final Executor executor;

    public ComponentHolder(Executor executor, EventStorage store, EventSink sink, TaskQueue taskExecutor) {
        this.executor = executor;
        this.store = store;
        this.sink = sink;
        this.taskExecutor = taskExecutor;
    }
}
