package com.priratec.glamcam;

import android.content.Context;
import android.content.Intent;

import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.OnResponseListener;

import org.json.JSONObject;

/**
 * The login reply of a declined call while the app was not running: once signed in, the call
 * request is cancelled; the service stops either way.
 */
public class StopServiceCallback implements OnResponseListener {
    private final Context mContext;
    private final int mLbKey;
    private final int mUserKey;

    public StopServiceCallback(Context context, int lbKey, int userKey) {
        // The application context is kept, so the reply never holds on to a shorter-lived context.
        mContext = context.getApplicationContext();
        mLbKey = lbKey;
        mUserKey = userKey;
    }

    @Override
    public void onResponse(JSONObject response, int resultCode) {
        // A null or failed reply skips the cancel, but the service is still stopped below.
        if (response != null && response.optInt("result") == 1) {
            ApiManager.getInstance().cancelLiveChat(mLbKey, mUserKey);
        }
        mContext.stopService(new Intent(mContext, TaskService.class));
    }
}
