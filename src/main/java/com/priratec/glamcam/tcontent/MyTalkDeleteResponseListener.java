/*
 * Response callback that passes the JSON reply and the refresh flag captured at construction to
 * MyTContent's static handleFriendResponse; the call count is dropped.
 */
package com.priratec.glamcam.tcontent;

import com.priratec.glamcam.network.OnResponseListener;

import org.json.JSONObject;

public final class MyTalkDeleteResponseListener implements OnResponseListener {
    private final MyTContent content;
    private final boolean refresh;

    public MyTalkDeleteResponseListener(MyTContent content, boolean refresh) {
        this.content = content;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(final JSONObject response, final int callCount) {
        MyTContent.handleFriendResponse(content, refresh, response);
    }
}
