// Stand-in for IGAWorks AdPopcorn (offerwall SDK, not served): the offer wall. No offers are served in this host.
package com.igaworks.adpopcorn;

import android.content.Context;
import android.util.Log;

public class Adpopcorn {
    static String sUserId;

    public static void setUserId(Context context, String userId) {
        sUserId = userId;
    }

    public static void openOfferWall(Context context) {
        Log.i("Adpopcorn", "offer wall for user " + sUserId + ": no offers");
        AdpopcornExtension.reportRewardInfo(context);
    }
}
