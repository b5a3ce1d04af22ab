/*
 * When the network request answers, passes the JSON body, the popup and the user data captured at
 * construction to UserPopupDialog.handleNoteResponse. The response code is not forwarded.
 */
package com.priratec.glamcam.view;

import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.OnResponseListener;

import org.json.JSONObject;

public final class UserProfileResponseListener implements OnResponseListener {
    public final UserPopupDialog userPopup;
    public final UserData userData;

    public UserProfileResponseListener(UserPopupDialog userPopup, UserData userData) {
        this.userPopup = userPopup;
        this.userData = userData;
    }

    @Override
    public final void onResponse(JSONObject response, int responseCode) {
        UserPopupDialog.handleNoteResponse(userPopup, userData, response);
    }
}
