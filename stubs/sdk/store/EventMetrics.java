// Stand-in for a Google datatransport runtime internal under the name that the library copies in app/workers and com/lanrania use.
package store;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

/** Stands in for ClientHealthMetricsStore. */
public interface EventMetrics {
    void recordDrop(long count, LogEventDropped.Reason reason, String logSource);

    void flush();
}
