/*
 * Turns each row of an events query into a PersistedEvent and appends it to a list supplied by the
 * caller, tagging every event with the same transport context. Columns are read by position: id,
 * transport name, event time, uptime, encoding name, inline bytes, code, inline flag. Payloads
 * that are not inline come from a second query on the store's database.
 */
package com.lanrania.sdk.auth;

import android.database.Cursor;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.TransportContext;

import java.util.HashMap;
import java.util.List;

import persistence.CursorReader;
import persistence.PersistedEvent;
import persistence.SQLiteEventStore;

import runtime.EventInternal;

public final class EventCursorMapper implements SQLiteEventStore.Function {
    public final Object store;
    public final Object events;
    public final Object source;

    public EventCursorMapper(Object store, Object events, Object source) {
        this.store = store;
        this.events = events;
        this.source = source;
    }

    @Override
    public final Object apply(Object obj) {
        SQLiteEventStore eventStore = (SQLiteEventStore) this.store;
        List<PersistedEvent> list = (List<PersistedEvent>) this.events;
        TransportContext transportContext = (TransportContext) this.source;
        Cursor cursor = (Cursor) obj;
        while (cursor.moveToNext()) {
            long eventId = cursor.getLong(0);
            // A nonzero column 7 means the payload bytes are in column 5. Zero means they sit in
            // event_payloads rows.
            boolean payloadInline = cursor.getInt(7) != 0;
            EventInternal.Builder builder = new EventInternal.Builder();
            builder.autoMetadata = new HashMap<>();
            builder.setTransportName(cursor.getString(1));
            builder.eventMillis = cursor.getLong(2);
            builder.uptimeMillis = cursor.getLong(3);
            if (payloadInline) {
                String encodingName = cursor.getString(4);
                // A null encoding name falls back to the store's protobuf encoding.
                builder.setEncodedPayload(new EncodedPayload(encodingName == null ? SQLiteEventStore.PROTOBUF_ENCODING : Encoding.of(encodingName), cursor.getBlob(5)));
            } else {
                // Payload is stored in separate rows and read back in sequence order
                String encodingName = cursor.getString(4);
                // The event id is passed as a string selection argument. Rows are ordered by
                // sequence_num, and a CursorReader built with 1 yields the byte array.
                builder.setEncodedPayload(new EncodedPayload(encodingName == null ? SQLiteEventStore.PROTOBUF_ENCODING : Encoding.of(encodingName), (byte[]) SQLiteEventStore.tryWithCursor(eventStore.getDb().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num"), new CursorReader(1))));
            }
            // The code stays unset when the column is null, so a stored 0 and an absent code stay
            // distinct.
            if (!cursor.isNull(6)) {
                builder.code = Integer.valueOf(cursor.getInt(6));
            }
            list.add(new PersistedEvent(eventId, transportContext, builder.build()));
        }
        // Always returns null. The results go only into the list.
        return null;
    }

}
