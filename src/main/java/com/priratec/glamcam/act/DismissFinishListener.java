package com.priratec.glamcam.act;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * On dismiss, sends ActBase a finish action carrying the code -97.
 */
public final class DismissFinishListener implements DialogInterface.OnDismissListener {

	public DismissFinishListener(ActBase activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		dialog.dismiss();
		activity.onFinishAction(new Intent().putExtra("ACTION.FINISH", -97));
	}

	private final ActBase activity;
}
