/*
 * Receives the JSON response to a translation request and hands it to the adapter's static
 * handleTranslateResult, whatever integer argument is passed.
 */
package com.priratec.glamcam.video;

import com.priratec.glamcam.network.was.JsonAsync;

import org.json.JSONObject;

public final class TranslateResponseListener implements JsonAsync.JsonAsyncListener {

    public final LiveMessageAdapter adapter;

    public TranslateResponseListener(LiveMessageAdapter liveMessageAdapter) {
        this.adapter = liveMessageAdapter;
    }

    @Override
    public final void onResponse(JSONObject jsonObject, int i) {
        LiveMessageAdapter.handleTranslateResult(this.adapter, jsonObject);
    }
}
