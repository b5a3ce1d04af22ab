// Stand-in for a Google datatransport runtime internal under the name that the library copies in app/workers and com/lanrania use.
package app.workers;

import android.content.Context;

import java.util.concurrent.Executor;

import config.AppConfig;
import store.EventMetrics;
import store.EventStorage;
import tasks.TaskQueue;
import com.google.android.datatransport.runtime.time.Clock;

/** Stands in for Uploader: the parts that the library copies in app.workers read. */
public class AppRuntime {
    public final Context context;
    public final AppConfig config;
    public final EventStorage storage;
    public final EventSink sink;
    public final Executor executor;
    public final TaskQueue taskQueue;
    public final Clock clock;
    public final Clock uptime;
    public final EventMetrics metrics;

    public AppRuntime(Context context, AppConfig config, EventStorage storage, EventSink sink, Executor executor,
                      TaskQueue taskQueue, Clock clock, Clock uptime, EventMetrics metrics) {
        this.context = context;
        this.config = config;
        this.storage = storage;
        this.sink = sink;
        this.executor = executor;
        this.taskQueue = taskQueue;
        this.clock = clock;
        this.uptime = uptime;
        this.metrics = metrics;
    }
}
