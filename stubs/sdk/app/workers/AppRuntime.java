// Stand-in for a Google datatransport runtime internal under the name that the library copies in app/workers and com/lanrania use.
package app.workers;

import android.content.Context;

import java.util.concurrent.Executor;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;

/** Stands in for Uploader: the parts that the library copies in app.workers read. */
public class AppRuntime {
    public final Context context;
    public final BackendRegistry config;
    public final EventStore storage;
    public final EventSink sink;
    public final Executor executor;
    public final SynchronizationGuard guard;
    public final Clock clock;
    public final Clock uptime;
    public final ClientHealthMetricsStore metrics;

    public AppRuntime(Context context, BackendRegistry config, EventStore storage, EventSink sink, Executor executor,
                      SynchronizationGuard guard, Clock clock, Clock uptime, ClientHealthMetricsStore metrics) {
        this.context = context;
        this.config = config;
        this.storage = storage;
        this.sink = sink;
        this.executor = executor;
        this.guard = guard;
        this.clock = clock;
        this.uptime = uptime;
        this.metrics = metrics;
    }
}
