/*
 * Carries the default image screen, its grid adapter and an item position across an asynchronous
 * JSON request. When the reply arrives, it hands all three with the raw reply to
 * ActDefaultImage.handleDefaultImages. The HTTP status code is not passed on.
 */
package com.priratec.glamcam.act;

import com.priratec.glamcam.network.was.JsonAsync;

import org.json.JSONObject;

public final class GridImageResponseListener implements JsonAsync.JsonAsyncListener {
    public final ActDefaultImage activity;
    public final ActDefaultImage.GridAdapter adapter;
    public final int position;

    public GridImageResponseListener(ActDefaultImage activity, ActDefaultImage.GridAdapter adapter, int position) {
        this.activity = activity;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onResponse(JSONObject rawResponse, int statusCode) {
        ActDefaultImage.handleDefaultImages(activity, adapter, position, rawResponse);
    }
}
