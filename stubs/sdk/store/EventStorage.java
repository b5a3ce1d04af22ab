// Stand-in for a Google datatransport runtime internal under the name the first commit's library copies use.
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
