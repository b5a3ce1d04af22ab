// Stand-in for a Google datatransport runtime internal under the name that the library copies in app/workers and com/lanrania use.
package model;

/** Stands in for TransportContext: the backend an event goes to. */
public class EventRecord {
    public final String backendName;

    public EventRecord(String backendName) {
        this.backendName = backendName;
    }
}
