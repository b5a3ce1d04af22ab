/*
 * Passes each reply to ActVideoChat's message handling together with the key string fixed at
 * construction.
 */
package com.priratec.glamcam.act;

import com.priratec.glamcam.network.OnResponseListener;

import org.json.JSONObject;

public final class VideoChatResponseListener implements OnResponseListener {
    public final ActVideoChat owner;
    public final String key;

    public VideoChatResponseListener(ActVideoChat owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void onResponse(JSONObject response, int i) {
        // The same key is sent with every reply this listener receives.
        ActVideoChat.onMessageResponse(this.owner, this.key, response);
    }
}
