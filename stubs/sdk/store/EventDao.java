// Stand-in for a Google datatransport runtime internal under the name that the library copies in app/workers and com/lanrania use.
package store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.TransportContext;

/** Stands in for SQLiteEventStore (the store side that maps cursors). */
public class EventDao {
    private final SQLiteDatabase database;

    public EventDao(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public static Long findId(SQLiteDatabase db, TransportContext record) {
        Cursor cursor = db.rawQuery("SELECT _id FROM transport_contexts WHERE backend_name = ?", new String[]{record.getBackendName()});
        return (Long) mapCursor(cursor, c -> ((Cursor) c).moveToNext() ? ((Cursor) c).getLong(0) : null);
    }

    public static Object mapCursor(Cursor cursor, Mapper mapper) {
        try {
            return mapper.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    public interface Mapper {
        Object apply(Object value);
    }
}
