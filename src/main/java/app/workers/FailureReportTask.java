/*
 * Reports dropped-event counts to the runtime's metrics store, one call per map entry, all under
 * the INVALID_PAYLOD reason; the guard runs execute as a critical section.
 */
package app.workers;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class FailureReportTask implements SynchronizationGuard.CriticalSection {
    public final Map failures; // failure counts by key
    public final AppRuntime runtime;

    public FailureReportTask(AppRuntime runtime, HashMap failures) {
        this.runtime = runtime;
        this.failures = failures;
    }

    @Override
    public final Object execute() {
        for (Map.Entry entry : (Set<Map.Entry>) this.failures.entrySet()) {
            // Values must be Integer objects and keys must be Strings, or the casts throw. Each
            // count is widened to long, so a count of 3 is reported as 3L.
            long count = (Integer) entry.getValue();
            LogEventDropped.Reason reason = LogEventDropped.Reason.INVALID_PAYLOD;
            String key = (String) entry.getKey();
            runtime.metrics.recordLogEventDropped(count, reason, key);
        }
        return null;
    }
}
