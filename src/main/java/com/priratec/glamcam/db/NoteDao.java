/*
 * Reads and writes the translations stored in the note table through the helper of AppDataBase,
 * one row per pair of tgkey and tmkey. Reads go through getReadableDatabase and every change
 * through getWritableDatabase; values maps an entity onto the columns that AppDataBase.onCreate
 * declares.
 */
package com.priratec.glamcam.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/** The note translations table. */
public class NoteDao {
    /**
     * Shared with AppDataBase.onCreate, which creates the table under this name.
     */
    static final String TABLE = "note";
    private final AppDataBase mDataBase;

    NoteDao(AppDataBase dataBase) {
        mDataBase = dataBase;
    }

    public NoteEntity getNote(int tgKey, int tmKey) {
        try (Cursor cursor = mDataBase.getReadableDatabase().query(TABLE, new String[]{"tgkey", "tmkey", "translate_string"},
                "tgkey = ? AND tmkey = ?", new String[]{String.valueOf(tgKey), String.valueOf(tmKey)}, null, null, null)) {
            // No row for the pair gives null; columns are read by index in the order of the
            // projection above.
            if (!cursor.moveToFirst()) {
                return null;
            }
            NoteEntity entity = new NoteEntity();
            entity.tgkey = cursor.getInt(0);
            entity.tmkey = cursor.getInt(1);
            entity.translateString = cursor.getString(2);
            return entity;
        }
    }

    public void insertNote(NoteEntity entity) {
        // CONFLICT_IGNORE keeps an existing row for the same pair unchanged, so changing a
        // translation takes updateNote.
        mDataBase.getWritableDatabase().insertWithOnConflict(TABLE, null, values(entity), SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void updateNote(NoteEntity entity) {
        mDataBase.getWritableDatabase().update(TABLE, values(entity), "tgkey = ? AND tmkey = ?",
                new String[]{String.valueOf(entity.tgkey), String.valueOf(entity.tmkey)});
    }

    /** Deletes the translations of every note thread not in the list. */
    public void deleteExcept(List<Integer> tgKeys) {
        // One placeholder per key, e.g. keys 3 and 7 give tgkey NOT IN (?, ?) with args "3" and
        // "7".
        StringBuilder placeholders = new StringBuilder();
        String[] args = new String[tgKeys.size()];
        for (int i = 0; i < args.length; i++) {
            placeholders.append(i == 0 ? "?" : ", ?");
            args[i] = String.valueOf(tgKeys.get(i));
        }
        mDataBase.getWritableDatabase().delete(TABLE, "tgkey NOT IN (" + placeholders + ")", args);
    }

    public void deleteAll() {
        mDataBase.getWritableDatabase().delete(TABLE, null, null);
    }

    private static ContentValues values(NoteEntity entity) {
        ContentValues values = new ContentValues();
        values.put("tgkey", entity.tgkey);
        values.put("tmkey", entity.tmkey);
        values.put("translate_string", entity.translateString);
        return values;
    }
}
