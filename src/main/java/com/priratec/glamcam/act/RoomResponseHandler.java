/*
 * Completes a call start for ActMain. When the server returns result 1, it fills the room's call
 * tokens and starts the call activity; otherwise it closes the user popup and shows the server
 * error. The RoomData passed in is changed in place.
 */
package com.priratec.glamcam.act;

import com.priratec.glamcam.data.RoomData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.OnResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class RoomResponseHandler implements OnResponseListener {
    public final RoomData room;
    public final ActMain.MainCallback owner;

    public RoomResponseHandler(ActMain.MainCallback owner, RoomData roomData) {
        this.owner = owner;
        this.room = roomData;
    }

    @Override
    public final void onResponse(JSONObject response, int i) {
        RoomData roomData = this.room;
        ActMain.MainCallback callback = this.owner;
        // A missing result key or a null reply falls to the outer catch, which closes the popup
        // and logs but shows no message.
        try {
            if (response.getInt("result") == 1) {
                // The two tokens are read separately, so either one may be missing without
                // stopping the call; a missing token leaves the room's existing value.
                try {
                    roomData.twilioToken = response.getString("twilio_token");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    roomData.agoraToken = response.getString("agora_token");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ActMain act = callback.main;
                // defaults to 1 when the response has no "use_token"
                int useToken = 1;
                try {
                    useToken = response.getInt("use_token");
                } catch (JSONException unused) {
                }
                // On success the user popup is left open here.
                act.startCallActivity(roomData, useToken);
            } else {
                ActMain act = callback.main;
                act.dismissUserPopupDialog();
                ApiManager.showErrorMessage(act, response);
            }
        } catch (Exception e) {
            ActMain act = callback.main;
            act.dismissUserPopupDialog();
            e.printStackTrace();
        }
    }
}
