// Stand-in for a Google datatransport runtime internal under the name that the library copies in app/workers and com/lanrania use.
package store;

import model.EventRecord;

/** Stands in for EventStore. */
public interface EventStorage {
    void removeAll(Iterable events);

    void schedule(long time, EventRecord record);

    Iterable<EventRecord> loadAll();

    boolean lookup(EventRecord record);

    Iterable store(EventRecord record);

    void insertAll(Iterable events);
}
