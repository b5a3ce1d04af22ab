// Stand-in for a Google datatransport runtime internal under the name that the library copies in app/workers and com/lanrania use.
package persistence;

import android.database.Cursor;

import java.io.ByteArrayOutputStream;

/** Stands in for the SQLiteEventStore lambda that joins the payload rows of a cursor into one array. */
public final class CursorReader implements SQLiteEventStore.Function {
    private final int kind;

    public CursorReader(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        Cursor cursor = (Cursor) value;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (cursor.moveToNext()) {
            byte[] bytes = cursor.getBlob(0);
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }
}
