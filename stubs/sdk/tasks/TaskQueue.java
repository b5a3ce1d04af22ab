// Stand-in for a Google datatransport runtime internal under the name that the library copies in app/workers and com/lanrania use.
package tasks;

/** Stands in for SynchronizationGuard: runs a critical section. */
public interface TaskQueue {
    <T> T runCritical(Task<T> task);

    interface Task<T> {
        T call();
    }
}
