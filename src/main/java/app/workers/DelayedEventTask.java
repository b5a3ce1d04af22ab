package app.workers;

import model.EventRecord;
import store.EventStorage;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class DelayedEventTask implements SynchronizationGuard.CriticalSection {
    public final long delayMillis;
    public final EventRecord event;
    public final Iterable events;
    public final AppRuntime runtime;

    public DelayedEventTask(AppRuntime runtime, Iterable events, EventRecord event, long delayMillis) {
        this.runtime = runtime;
        this.events = events;
        this.event = event;
        this.delayMillis = delayMillis;
    }

    @Override
    public final Object execute() {
        EventStorage storage = this.runtime.storage;
        // Old events are removed before the new one is scheduled. The time is read when the task
        // runs, e.g. now 10000 + delay 5000 = 15000.
        storage.removeAll(this.events);
        long scheduledTime = this.runtime.clock.getTime() + this.delayMillis;
        storage.schedule(scheduledTime, this.event);
        return null;
    }
}
