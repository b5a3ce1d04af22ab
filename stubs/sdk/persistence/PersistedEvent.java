// Stand-in for a Google datatransport runtime internal under the name that the library copies in app/workers and com/lanrania use.
package persistence;

import com.google.android.datatransport.runtime.TransportContext;

import runtime.EventInternal;

public final class PersistedEvent {
    public final long id;
    public final TransportContext context;
    public final EventInternal event;

    public PersistedEvent(long id, TransportContext context, EventInternal event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}
