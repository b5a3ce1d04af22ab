/*
 * Dialog button handler that passes the note captured when the dialog was built, together with the
 * dialog, to AdtNoteList.onDeleteConfirmed; which button was pressed is ignored.
 */
package com.priratec.glamcam.adt;

import android.content.DialogInterface;

import com.priratec.glamcam.data.NoteData;

public final class NoteDeleteClickListener implements DialogInterface.OnClickListener {
   public final AdtNoteList adapter;
   public final NoteData note;

   public NoteDeleteClickListener(AdtNoteList adapter, NoteData note) {
      this.adapter = adapter;
      this.note = note;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      AdtNoteList.onDeleteConfirmed(this.adapter, this.note, dialog);
   }
}
