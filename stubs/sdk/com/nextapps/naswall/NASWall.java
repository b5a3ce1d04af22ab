// Stand-in for NASWall (offerwall SDK, not served): no offers are served in this host.
package com.nextapps.naswall;

import android.content.Context;
import android.util.Log;

public class NASWall {
    private static boolean sTestMode;

    public static void init(Context context, boolean testMode) {
        sTestMode = testMode;
    }

    public static void open(Context context, String userId) {
        Log.i("NASWall", "offer wall for user " + userId + (sTestMode ? " (test)" : "") + ": no offers");
    }
}
