package app.workers;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class DelayedEventTask implements SynchronizationGuard.CriticalSection {
    public final long delayMillis;
    public final TransportContext event;
    public final Iterable events;
    public final AppRuntime runtime;

    public DelayedEventTask(AppRuntime runtime, Iterable events, TransportContext event, long delayMillis) {
        this.runtime = runtime;
        this.events = events;
        this.event = event;
        this.delayMillis = delayMillis;
    }

    @Override
    public final Object execute() {
        EventStore storage = this.runtime.storage;
        // The events are recorded as failed before the next call time is set. The time is read
        // when the task runs, e.g. now 10000 + delay 5000 = 15000.
        storage.recordFailure(this.events);
        long scheduledTime = this.runtime.clock.getTime() + this.delayMillis;
        storage.recordNextCallTime(this.event, scheduledTime);
        return null;
    }
}
