/*
 * Closes the given activity on any click of the view it is set on, without checking which view was
 * clicked.
 */
package com.priratec.glamcam.act;

import android.view.View;

public final class FinishOnClickListener implements View.OnClickListener {

	public FinishOnClickListener(ActBase activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

	private final ActBase activity;

}
