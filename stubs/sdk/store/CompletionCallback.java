// Stand-in for a Google datatransport runtime internal under the name that the library copies in app/workers and com/lanrania use.
package store;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stands in for the firebase-messaging broadcast continuation that answers 403 after a service bind. */
public final class CompletionCallback implements Continuation<Integer, Task<Integer>> {
    @Override
    public Task<Integer> then(Task<Integer> task) {
        return Tasks.forResult(403);
    }
}
