/*
 * Forwards a network response by kind. Kind 0 casts the target to a String and passes it to
 * TalkPopupDialog.onTalkSaved. Any other kind casts it to a View and passes it to
 * UserPopupDialog.handleFriendResponse.
 */
package com.priratec.glamcam.view;

import android.app.Dialog;
import android.view.View;

import com.priratec.glamcam.network.OnResponseListener;

import org.json.JSONObject;

// Response handler shared by TalkPopupDialog (kind 0) and UserPopupDialog (other kinds).
public final class ResponseDispatcher implements OnResponseListener {
    public final int kind;
    public final Dialog dialog;
    public final Object target;

    public ResponseDispatcher(Dialog dialog, Object target, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.target = target;
    }

    @Override
    public final void onResponse(JSONObject response, int code) {
        switch(kind) {
            // Only the JSON body is passed on, and a target or dialog of the wrong type throws
            // ClassCastException.
            case 0: TalkPopupDialog.onTalkSaved(((TalkPopupDialog)dialog), ((String)target), response); return;
            default: UserPopupDialog.handleFriendResponse(((UserPopupDialog)dialog), ((View)target), response); return;
        }
    }
}
