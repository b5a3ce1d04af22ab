/*
 * Runs the confirmed action of a dialog. The kind chooses the action and decides what the two
 * fields must hold: an ActInquiry with an int[] of keys, an AdtFriend with a FriendData, or an
 * AdtTalkGrid with a TalkData.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;
import android.view.View;

import com.priratec.glamcam.adt.AdtFriend;
import com.priratec.glamcam.adt.AdtTalkGrid;
import com.priratec.glamcam.data.FriendData;
import com.priratec.glamcam.data.TalkData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.Utils;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

	public ConfirmDialogClickListener(View.OnClickListener ctx, Object root, int ln) {
		listener = ctx;
		layout = root;
		kind = ln;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(kind) {
			case 0: {
				ActInquiry inquiry = (ActInquiry)listener;
				dialog.dismiss();
				Utils.showProgress(inquiry);
				// one delete request per selected inquiry
				for(int key : (int[])layout)
					ApiManager.getInstance().deleteOneOnOne(key, new ActionResponseListener(inquiry, 0));
				break;
			}
			case 1:
				AdtFriend.onRestoreConfirmed((AdtFriend)listener, (FriendData)layout, dialog);
				break;
			default:
				AdtTalkGrid.deleteTalk((AdtTalkGrid)listener, (TalkData)layout, dialog);
				break;
			}
	}

	/**
	 * Declared as View.OnClickListener, so the field can hold the activity or adapter that each
	 * kind casts it to.
	 */
	private final View.OnClickListener listener;
	private final Object layout;
	private final int kind;
}
