/*
 * Sends a network response to one of four screens chosen by the kind given at construction; the
 * stored activity must be the type that kind casts to, or onResponse throws ClassCastException.
 */
package com.priratec.glamcam.act;

import androidx.appcompat.app.AppCompatActivity;

import com.priratec.glamcam.network.OnResponseListener;
import com.priratec.glamcam.view.EventDialog;

import org.json.JSONObject;

public final class ActionResponseListener implements OnResponseListener {

	public ActionResponseListener(AppCompatActivity activity, int kd) {
		kind = kd;
		component = activity;
	}

	@Override
	public void onResponse(JSONObject json, int statusCode) {
		switch(kind) {
			case 0:
				ActInquiry.onInquiriesDeleted((ActInquiry)component);
				break;
			case 1:
				// The event dialog appears only for status 1; a null body or a missing "list"
				// array ends in the catch, and nothing is shown.
				if(statusCode == 1) {
					try {
						new EventDialog((ActMain)component, json.getJSONArray("list"));
					} catch(Exception e) {
						// no event list to show
					}
				}
				break;
			case 2:
				ActNote.resetNotReadCount((ActNote)component, json);
				break;
			// Every kind other than 0, 1 and 2 is treated as a video chat finish.
			default:
				VideoChattingActivity.callSuperFinish((VideoChattingActivity)component);
				break;
			}
	}

	private final int kind;
	private final AppCompatActivity component;
}
