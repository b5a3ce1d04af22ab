/*
 * Handles a user lookup reply for ActImageViewer: on result 1 it builds UserData from the user
 * object and sends it out as an invite broadcast, and otherwise it shows the server error.
 */
package com.priratec.glamcam.act;

import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.OnResponseListener;
import com.priratec.glamcam.util.Utils;

import org.json.JSONObject;

public final class UserInfoResponseHandler implements OnResponseListener {
    public final ActImageViewer owner;

    public UserInfoResponseHandler(ActImageViewer owner) {
        this.owner = owner;
    }
    @Override
    public final void onResponse(JSONObject response, int error) {
        ActImageViewer act = this.owner;
        // Progress is hidden first, so it closes even when parsing fails.
        Utils.hideProgress();
        // Any parse failure, such as a missing result or user object, is dropped without a
        // message.
        try {
            if (response.getInt("result") == 1) {
                Utils.sendInviteBroadcast(act, new UserData(response.getJSONObject("user")));
                return;
            }
            ApiManager.getInstance().getClass();
            ApiManager.showErrorMessage(act, response);
        } catch (Exception ignored) {
        }
    }
}
