package dispatch;

import com.priratec.glamcam.network.OnResponseListener;

import org.json.JSONObject;

/**
 * Hands one socket reply to its listener; ApiManager posts it to the main thread.
 */
public final class ResponseRunnable implements Runnable {
    private final OnResponseListener mListener;
    private final int mReturnCode;
    private final JSONObject mParam;

    public ResponseRunnable(OnResponseListener listener, int returnCode, JSONObject param) {
        mListener = listener;
        mReturnCode = returnCode;
        mParam = param;
    }

    @Override
    public final void run() {
        // The listener must be non-null. Note that it takes the param before the code, the reverse
        // of the constructor.
        mListener.onResponse(mParam, mReturnCode);
    }
}
