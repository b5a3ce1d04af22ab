package com.priratec.glamcam.db;

/** The stored translation of one note message (tgkey: the note thread, tmkey: the message). */
public class NoteEntity {
    /**
     * With tmkey, forms the table's primary key; one row per pair.
     */
    public int tgkey;
    public int tmkey;
    public String translateString;
}
