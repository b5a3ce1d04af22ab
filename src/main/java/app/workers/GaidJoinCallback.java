package app.workers;

import com.priratec.glamcam.act.ActJoin;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.util.GAIDTask;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * The field types depend on the role used: ActJoin and UserData as GAID listener, AppRuntime and
 * TransportContext as task; a mismatch throws ClassCastException.
 */
public final class GaidJoinCallback implements SynchronizationGuard.CriticalSection, GAIDTask.OnResultListener {
    public final Object target;
    public final Object argument;

    public GaidJoinCallback(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override // GAIDTask.OnResultListener
    public final void onResult(String gaid) {
        ActJoin.requestJoin((ActJoin) this.target, (UserData) this.argument, gaid);
    }

    @Override
    public final Object execute() {
        return ((AppRuntime) this.target).storage.loadBatch((TransportContext) this.argument);
    }
}
