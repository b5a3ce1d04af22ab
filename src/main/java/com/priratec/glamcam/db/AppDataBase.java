/*
 * Opens glamcam.db at schema version 1 as one process-wide SQLiteOpenHelper that owns a single
 * NoteDao, and creates the note table, keyed by the pair tgkey and tmkey, when the file is first
 * made.
 */
package com.priratec.glamcam.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's local database: the translations of note messages. */
public class AppDataBase extends SQLiteOpenHelper {

    private static AppDataBase sInstance;
    private final NoteDao mNoteDao = new NoteDao(this);

    private AppDataBase(Context context) {
        super(context.getApplicationContext(), "glamcam.db", null, 1);
    }

    /**
     * Synchronized, so concurrent first calls still create one instance; the context given to
     * later calls is ignored.
     */
    public static synchronized AppDataBase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppDataBase(context);
        }
        return sInstance;
    }

    public NoteDao getNoteDao() {
        return mNoteDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + NoteDao.TABLE + " (tgkey INTEGER NOT NULL, tmkey INTEGER NOT NULL, translate_string TEXT, PRIMARY KEY (tgkey, tmkey))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
