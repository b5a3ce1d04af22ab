/*
 * Stores the next call time for a transport context inside a critical section, computed from the
 * runtime clock when execute runs.
 */
package app.workers;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class ScheduledRecordTask implements SynchronizationGuard.CriticalSection {
    public final long delayMillis;
    public final TransportContext event;
    public final AppRuntime runtime;

    public ScheduledRecordTask(AppRuntime runtime, TransportContext event, long delayMillis) {
        this.runtime = runtime;
        this.event = event;
        this.delayMillis = delayMillis;
    }

    @Override
    public final Object execute() {
        // The clock is read at execution, not at construction; for example, now 2000 + delay 300
        // stores 2300.
        long scheduledTime = this.runtime.clock.getTime() + this.delayMillis;
        this.runtime.storage.recordNextCallTime(this.event, scheduledTime);
        return null;
    }
}
