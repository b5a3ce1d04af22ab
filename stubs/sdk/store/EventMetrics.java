// Stand-in for a Google datatransport runtime internal under the name the first commit's library copies use.
package store;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

/** Stands in for ClientHealthMetricsStore. */
public interface EventMetrics {
    void recordDrop(long count, LogEventDropped.Reason reason, String logSource);

    void flush();
}
