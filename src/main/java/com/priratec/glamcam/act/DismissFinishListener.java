/*
 * Every dismissal starts the finish path, whether it came from a button, the back key or code,
 * because onDismiss cannot tell them apart.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * On dismiss, hands ActBase a finish action carrying the reason -97.
 */
public final class DismissFinishListener implements DialogInterface.OnDismissListener {

	public DismissFinishListener(ActBase activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		dialog.dismiss();
		// A new intent is built on every dismissal, carrying the action "ACTION.FINISH" and the
		// int extra "EXTRA.REASON".
		activity.onFinishAction(new Intent("ACTION.FINISH").putExtra("EXTRA.REASON", -97));
	}

	private final ActBase activity;
}
