package com.priratec.glamcam.network;

import org.json.JSONObject;

/**
 * Receives the reply to one socket request on the main thread: the reply's param object and its
 * return_code, or null and ApiManager.JSON_EXCEPTION when the request could not be built.
 */
public interface OnResponseListener {
    /**
     * Check returnCode before reading param, which may be null.
     */
    void onResponse(JSONObject param, int returnCode);
}
