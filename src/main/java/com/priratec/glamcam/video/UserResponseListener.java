/*
 * Keeps the user data and popup flag from the moment a user-info request was made. On response it
 * passes them, with the JSON, to the fragment's handleUserInfoResponse, whatever integer argument
 * is passed.
 */
package com.priratec.glamcam.video;

import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.OnResponseListener;

import org.json.JSONObject;

public final class UserResponseListener implements OnResponseListener {

    public final UserData userData;
    public final boolean isPopup;
    public final VideoChattingFragment fragment;

    public UserResponseListener(UserData userData, boolean isPopup, VideoChattingFragment videoChattingFragment) {
        this.userData = userData;
        this.isPopup = isPopup;
        this.fragment = videoChattingFragment;
    }

    @Override
    public final void onResponse(JSONObject jsonObject, int i) {
        this.fragment.handleUserInfoResponse(this.userData, this.isPopup, jsonObject);
    }
}
