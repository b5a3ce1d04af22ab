/*
 * Forwards the reply for one page of history to ActHistory.handleCashHistory with the reset flag,
 * adapter and page captured at request time.
 */
package com.priratec.glamcam.act;

import com.priratec.glamcam.adt.AdtUsageHistory;
import com.priratec.glamcam.network.OnResponseListener;

import org.json.JSONObject;

public final class UsageHistoryResponseListener implements OnResponseListener {
    public final ActHistory history;
    public final boolean reset;
    public final AdtUsageHistory usageHistory;
    public final int page;

    public UsageHistoryResponseListener(ActHistory history, boolean reset, AdtUsageHistory usageHistory, int page) {
        this.history = history;
        this.reset = reset;
        this.usageHistory = usageHistory;
        this.page = page;
    }

    @Override
    public void onResponse(JSONObject json, int result) {
        // result is dropped; the handler gets only the JSON body and the captured state.
        ActHistory.handleCashHistory(history, reset, usageHistory, page, json);
    }
}
