// Stand-in for a Google datatransport runtime internal under the name that the library copies in app/workers and com/lanrania use.
package store;

import android.database.Cursor;

/** Stands in for the SQLiteEventStore lambda that answers whether a cursor has a row. */
public final class ExistsMapper implements EventDao.Mapper {
    private final int kind;

    public ExistsMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object cursor) {
        return Boolean.valueOf(((Cursor) cursor).moveToNext());
    }
}
