/*
 * Forwards the reply for one page of history to ActHistory.handlePointHistory, together with the
 * reset flag, adapter and page number captured when the request was made.
 */
package com.priratec.glamcam.act;

import com.priratec.glamcam.adt.AdtUsageHistory;
import com.priratec.glamcam.network.OnResponseListener;

import org.json.JSONObject;

public final class HistoryResponseListener implements OnResponseListener {
    public final ActHistory history;
    public final boolean reset;
    public final AdtUsageHistory usageHistory;
    public final int page;

    public HistoryResponseListener(ActHistory history, boolean reset, AdtUsageHistory usageHistory, int page) {
        this.history = history;
        this.reset = reset;
        this.usageHistory = usageHistory;
        this.page = page;
    }

    @Override
    public void onResponse(JSONObject json, int result) {
        // The result argument is dropped; only the JSON body reaches the handler.
        ActHistory.handlePointHistory(history, reset, usageHistory, page, json);
    }
}
