// Stand-in for IGAWorks AdPopcorn (offerwall SDK, not served): the client reward callback.
package com.igaworks.adpopcorn;

import android.content.Context;

import com.igaworks.adpopcorn.cores.model.APClientRewardItem;
import com.igaworks.adpopcorn.interfaces.IAPClientRewardCallbackListener;

public class AdpopcornExtension {
    private static IAPClientRewardCallbackListener sListener;

    public static void setClientRewardCallbackListener(Context context, IAPClientRewardCallbackListener listener) {
        sListener = listener;
    }

    /** Reports the rewards waiting for the user: none, as no offers are served. */
    static void reportRewardInfo(Context context) {
        if (sListener != null) {
            sListener.onGetRewardInfo(true, "", new APClientRewardItem[0]);
        }
    }
}
