package com.priratec.glamcam.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Looks up the advertising ID on a worker thread and hands it to the listener on the main thread
 * (null when the lookup fails). Starts on construction.
 */
public class GAIDTask {

    public GAIDTask(Context context, OnResultListener listener) {
        // The application context keeps the worker from holding on to an activity.
        Context appContext = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        // The advertising ID lookup blocks and may not run on the main thread.
        new Thread(() -> {
            String gaid = null;
            try {
                gaid = AdvertisingIdClient.getAdvertisingIdInfo(appContext).getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The lambda needs an effectively final copy of gaid.
            String result = gaid;
            main.post(() -> listener.onResult(result));
        }).start();
    }

    public interface OnResultListener {
        void onResult(String gaid);
    }
}
