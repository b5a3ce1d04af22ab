/*
 * Response callback that passes the JSON reply and the refresh flag captured at construction to
 * MyTContent's static live-history handler; the call count is discarded.
 */
package com.priratec.glamcam.tcontent;

import com.priratec.glamcam.network.OnResponseListener;

import org.json.JSONObject;

public final class MyTalkResponseListener implements OnResponseListener {
    private final MyTContent content;
    private final boolean refresh;

    public MyTalkResponseListener(MyTContent content, boolean refresh) {
        this.content = content;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(final JSONObject response, final int callCount) {
        MyTContent.handleLiveHistoryResponse(content, refresh, response);
    }
}
