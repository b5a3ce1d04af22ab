/*
 * Forwards a network response body to a static handler chosen by kind: ActNote, ActPayment,
 * AdtFriend, AdtLiveHistory, and AdtTalkList for every other kind. The stored listener must be the
 * class that its kind casts to, or a ClassCastException is thrown.
 */
package com.priratec.glamcam.act;

import android.view.View;

import com.priratec.glamcam.adt.AdtFriend;
import com.priratec.glamcam.adt.AdtLiveHistory;
import com.priratec.glamcam.adt.AdtTalkList;
import com.priratec.glamcam.network.OnResponseListener;

import org.json.JSONObject;

public final class ListResponseListener implements OnResponseListener {

	public ListResponseListener(View.OnClickListener ctx, int ln) {
		kind = ln;
		listener = ctx;
	}

	@Override
	public void onResponse(JSONObject json, int statusCode) {
		switch(kind) {
			case 0:
				ActNote.onMessageSent((ActNote)listener, json);
				break;
			case 1:
				ActPayment.applyPaymentList((ActPayment)listener, json);
				break;
			case 2:
				AdtFriend.onPopupUserInfoResponse((AdtFriend)listener, json);
				break;
			case 3:
				AdtLiveHistory.onUserPopupResult((AdtLiveHistory)listener, json);
				break;
			default:
				AdtTalkList.handleUserInfoResponse((AdtTalkList)listener, json);
				break;
			}
	}
	
	private final View.OnClickListener listener;
	private final int kind;
}
