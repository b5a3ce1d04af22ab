package app.workers;

import model.EventRecord;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class ScheduledRecordTask implements SynchronizationGuard.CriticalSection {
    public final long delayMillis;
    public final EventRecord event;
    public final AppRuntime runtime;

    public ScheduledRecordTask(AppRuntime runtime, EventRecord event, long delayMillis) {
        this.runtime = runtime;
        this.event = event;
        this.delayMillis = delayMillis;
    }

    @Override
    public final Object execute() {
        // The delay counts from when the task runs, not when it was built: now 2000 plus delay 500
        // gives 2500.
        long scheduledTime = this.runtime.clock.getTime() + this.delayMillis;
        this.runtime.storage.schedule(scheduledTime, this.event);
        return null;
    }
}
