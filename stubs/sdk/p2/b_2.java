// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package p2;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs store requests on a worker thread; the timeout action runs when a request has not finished in time. */
public final class b_2 {
    public ExecutorService b;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    public Future<?> a(Callable<?> task, long timeoutMillis, Runnable onTimeout) {
        if (b == null) {
            b = Executors.newSingleThreadExecutor();
        }
        try {
            Future<?> future = b.submit(task);
            timer.schedule(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, timeoutMillis, TimeUnit.MILLISECONDS);
            return future;
        } catch (Exception e) {
            return null;
        }
    }
}
