/*
 * Response callback that routes a JSON reply by a mode fixed at construction: mode 0 goes to
 * LiveTContent's list handler together with the call count, and any other mode goes to
 * MyTContent's note handler.
 */
package com.priratec.glamcam.tcontent;

import com.priratec.glamcam.network.OnResponseListener;

import org.json.JSONObject;

public final class ContentResponseListener implements OnResponseListener {
    private final TContentBase content;
    private final boolean refresh;
    private final int mode;

    public ContentResponseListener(TContentBase content, boolean refresh, int mode) {
        this.mode = mode;
        this.content = content;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(final JSONObject response, final int callCount) {
        // The stored content is cast to the class matching the mode, so the caller must pair the
        // mode with content of that class.
        switch (mode) {
            case 0:
                LiveTContent.onListResponse((LiveTContent) content, refresh, callCount, response);
                break;
            default:
                MyTContent.handleNoteResponse((MyTContent) content, refresh, response);
                break;
        }
    }
}
