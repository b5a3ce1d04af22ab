/*
 * Routes a view click by kind. Kind 0 runs onAfterCreate on the ActBase target, and any other kind
 * passes the target and the clicked view to ApRewardOfferWallLayout.a.
 */
package com.priratec.glamcam.act;

import android.view.KeyEvent;
import android.view.View;

import com.igaworks.adpopcorn.renewal.layout.ApRewardOfferWallLayout;

public final class RoutedViewClickListener implements View.OnClickListener {

	public RoutedViewClickListener(KeyEvent.Callback ctx, int ln) {
		kind = ln;
		target = ctx;
	}

	@Override
	public void onClick(View v) {
		switch(kind) {
			case 0: ((ActBase)target).onAfterCreate(); break;
			default: ApRewardOfferWallLayout.a((ApRewardOfferWallLayout)target, v); break;
		}
	}

	/**
	 * KeyEvent.Callback is implemented by both Activity and View, so one field can hold either
	 * kind's target.
	 */
	private final KeyEvent.Callback target;
	private final int kind;

}
