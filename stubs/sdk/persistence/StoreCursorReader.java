// Stand-in for a Google datatransport runtime internal under the name that the library copies in app/workers and com/lanrania use.
package persistence;

import android.database.Cursor;

/** Stands in for the SQLiteEventStore lambda that reads a cursor against its store; here it counts the rows. */
public final class StoreCursorReader implements SQLiteEventStore.Function {
    private final SQLiteEventStore store;
    private final int kind;

    public StoreCursorReader(SQLiteEventStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        return ((Cursor) value).getCount();
    }
}
