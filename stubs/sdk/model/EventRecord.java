// Stand-in for a Google datatransport runtime internal under the name the first commit's library copies use.
package model;

/** Stands in for TransportContext: the backend an event goes to. */
public class EventRecord {
    public final String backendName;

    public EventRecord(String backendName) {
        this.backendName = backendName;
    }
}
