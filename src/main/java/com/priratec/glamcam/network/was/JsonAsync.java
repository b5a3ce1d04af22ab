package com.priratec.glamcam.network.was;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One HTTP web service call: collects the parameters that ApiManager.buildQueryUrl turns into the
 * query, then GETs the URL and hands the JSON body with the HTTP status to the listener on the
 * main thread. A body that is not a JSON object arrives as null; a failed connection as status 0.
 */
public class JsonAsync {
    /**
     * Shared with WebSocketManager, which opens its socket on this same client.
     */
    public static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Replies are posted through this handler so listeners run on the main thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public interface JsonAsyncListener {
        void onResponse(JSONObject body, int httpStatus);
    }

    private final JSONObject mParams = new JSONObject();

    public final void putParam(String key, String value) {
        try {
            mParams.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The value comes before the key here, the reverse of putParam.
     */
    public final void putIntParam(int value, String key) {
        try {
            mParams.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the held object itself, not a copy.
     */
    public final JSONObject getParams() {
        return mParams;
    }

    public final String toJsonString() {
        return mParams.toString();
    }

    /**
     * The listener may be null when nobody waits for the reply.
     */
    public final void request(String url, final JsonAsyncListener listener) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Status 0 means there was no HTTP reply at all.
                deliver(listener, null, 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject body = null;
                try {
                    // A body that is not an object, an empty one included, leaves body null; the
                    // real status is still delivered.
                    body = new JSONObject(response.body().string());
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Closed before delivery; the body has already been read into a string.
                    response.close();
                }
                deliver(listener, body, response.code());
            }
        });
    }

    private static void deliver(final JsonAsyncListener listener, final JSONObject body, final int status) {
        // A null listener drops the reply.
        if (listener != null) {
            HANDLER.post(() -> listener.onResponse(body, status));
        }
    }
}
