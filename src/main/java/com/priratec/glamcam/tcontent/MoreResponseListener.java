/*
 * Response callback that hands a JSON reply, with the item index and label array captured when the
 * request was made, to MoreTContent's static push-settings handler; the call count is ignored.
 */
package com.priratec.glamcam.tcontent;

import com.priratec.glamcam.network.OnResponseListener;

import org.json.JSONObject;

public final class MoreResponseListener implements OnResponseListener {
    private final MoreTContent content;
    private final int index;
    private final String[] labels;

    public MoreResponseListener(MoreTContent content, int index, String[] labels) {
        this.content = content;
        this.index = index;
        this.labels = labels;
    }

    @Override
    public void onResponse(final JSONObject response, final int callCount) {
        MoreTContent.onPushSettingsResponse(content, index, labels, response);
    }
}
