/*
 * Closes the ActNote screen whenever the dialog it is attached to is dismissed, however the
 * dismissal happened.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;

public final class DismissNoteListener implements DialogInterface.OnDismissListener {

	public DismissNoteListener(ActNote activity) {
		note = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		dialog.dismiss();
		note.finish();
	}

	private final ActNote note;

}
