/*
 * Holds an event payment screen and two strings until the server reply arrives. It then passes all
 * three with the reply to ActEventPayment.onEventPaymentResponse. The HTTP status code is not
 * passed on.
 */
package com.priratec.glamcam.act;

import com.priratec.glamcam.network.OnResponseListener;

import org.json.JSONObject;

public final class EventPaymentResponseListener implements OnResponseListener {
    public final ActEventPayment activity;
    public final String first;
    public final String second;

    public EventPaymentResponseListener(ActEventPayment activity, String first, String second) {
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onResponse(JSONObject jsonObject, int statusCode) {
        ActEventPayment.onEventPaymentResponse(activity, first, second, jsonObject);
    }
}
