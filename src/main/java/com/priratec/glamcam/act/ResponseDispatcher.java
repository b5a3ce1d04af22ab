/*
 * Handles network responses by kind; the subject must be the type that its kind casts to. Kinds 0
 * and 2 and the default pass the body to static handlers. Kinds 1 and 3 hide the progress
 * indicator, check "result" themselves, and show the server's error message for any value other
 * than 1.
 */
package com.priratec.glamcam.act;

import com.priratec.glamcam.R;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.OnResponseListener;
import com.priratec.glamcam.tcontent.LiveTContent;
import com.priratec.glamcam.util.LocationService;
import com.priratec.glamcam.util.SharedPref;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.PopupDialog;

import org.json.JSONObject;

public final class ResponseDispatcher implements OnResponseListener {

	/**
	 * Takes the kind first and the subject second, the reverse of the other routing listeners
	 * here.
	 */
	public ResponseDispatcher(int kd, Object ctx) {
		kind = kd;
		subject = ctx;
	}

	@Override
	public void onResponse(JSONObject json, int statusCode) {
		switch(kind) {
			case 0:
				ActInquiry.onInquiryRegistered((ActInquiry)subject, json);
				break;
			case 1: {
				ActMember member = (ActMember)subject;
				Utils.hideProgress();
				try {
					if(json.getInt("result") == 1) {
						// After a successful withdrawal the saved login account is overwritten
						// with an empty string, then a confirmation popup is shown whose OK button
						// is handled by BaseClickListener kind 2.
						SharedPref.getInstance().putString(member, "userLoginAccount", "");
						PopupDialog dialog = new PopupDialog(member);
						dialog.setTitle(R.string.secede);
						dialog.setMessage(R.string.secede_message);
						dialog.setPositiveButton(R.string.ok, new BaseClickListener(member, 2));
						dialog.show();
					} else
						ApiManager.getInstance().showErrorMessage(member, json);
				} catch(Exception e) {
					// A malformed body, such as one without an int "result", is only logged.
					e.printStackTrace();
				}
				break;
			}
			case 2:
				ActReport.handleReportResponse((ActReport)subject, json);
				break;
			case 3: {
				LiveTContent content = (LiveTContent)subject;
				Utils.hideProgress();
				try {
					// Opening the profile needs "result" equal to 1 and a "user" object; any
					// parsing failure is dropped without notice.
					if(json.getInt("result") == 1)
						Utils.showUserProfile(content.getContext(), new UserData(json.getJSONObject("user")));
					else
						ApiManager.getInstance().showErrorMessage(content.getContext(), json);
				} catch(Exception e) {
					// malformed response is ignored
				}
				break;
			}
			default:
				LocationService.handleLocationResponse((LocationService)subject, json);
				break;
			}
	}

	private final int kind;
	private final Object subject;
}
