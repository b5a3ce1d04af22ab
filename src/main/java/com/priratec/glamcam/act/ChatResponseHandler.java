/*
 * Uses one listener type for replies from the main screen, the video chat and the talk popup, with
 * payload carrying whatever extra value each path needs.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;

import com.priratec.glamcam.data.RoomData;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.OnResponseListener;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.TalkPopupDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kind 0 starts a call from ActMain, kind 1 handles a block result and kind 3 a chat message reply
 * in ActVideoChat, and any other kind uploads images from TalkPopupDialog. The owner and payload
 * types must match the kind.
 */
public final class ChatResponseHandler implements OnResponseListener {
    public final int kind;
    public final Object owner;
    /**
     * Holds UserData for kind 0, the DialogInterface for kind 1, and a String for kind 3 and the
     * default path.
     */
    public final Object payload;

    public ChatResponseHandler(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }
    @Override
    public final void onResponse(JSONObject response, int error) {
        switch (kind) {
            case 0:
                ActMain act = (ActMain) owner;
                UserData userData = (UserData) payload;
                // Progress is hidden before any parsing, so it closes on success, on error and on
                // exception alike.
                Utils.hideProgress();
                try {
                    // A result of 1 builds the room and starts the call, and any other value shows
                    // the server's error. A missing result key or a null reply falls to the outer
                    // catch, which only logs, so no call starts and no message is shown.
                    if (response.getInt("result") == 1) {
                        RoomData roomData = new RoomData();
                        roomData.userData = userData;
                        // chat_key and has_video are required: if either is missing, the outer
                        // catch drops the whole call.
                        roomData.chatKey = response.getString("chat_key");
                        // Every room started through this path is the receiver's.
                        roomData.callType = ActVideoChat.CALL_TYPE_RECEIVER;
                        roomData.hasVideo = response.getInt("has_video") == 1;
                        // Each token is read in its own try, so a missing twilio_token still lets
                        // agora_token be read and the call proceed, with that field left unset.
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
                        // defaults to 1 when the response has no "use_token"
                        int useToken = 1;
                        try {
                            // An explicit use_token of 0 is passed through as 0.
                            useToken = response.getInt("use_token");
                        } catch (JSONException unused) {
                        }
                        act.startCallActivity(roomData, useToken);
                        return;
                    }
                    // The value from getInstance() is used only for a null check; the error itself
                    // is shown through a static call.
                    ApiManager.getInstance().getClass();
                    ApiManager.showErrorMessage(act, response);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                ActVideoChat.onBlockResponse((ActVideoChat) owner, (DialogInterface) payload, response);
                return;
            case 3:
                ActVideoChat.onMessageResponse((ActVideoChat) owner, (String) payload, response);
                return;
            default:
                TalkPopupDialog talkPopupDialog = (TalkPopupDialog) owner;
                String text = (String) payload;
                try {
                    // The talk is saved under the server's title, and when the reply has no title
                    // the text passed in as payload is saved instead.
                    talkPopupDialog.saveTalk(response.getString("title"));
                    return;
                } catch (JSONException unused) {
                    talkPopupDialog.saveTalk(text);
                    return;
                }
        }
    }
}
