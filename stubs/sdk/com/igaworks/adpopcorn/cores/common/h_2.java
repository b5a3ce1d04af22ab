// Stand-in for IGAWorks AdPopcorn (offerwall SDK, not served): its logger, under the SDK's obfuscated name.
package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.util.Log;

public class h_2 {
    public static void a(Context context, String tag, StackTraceElement[] stack, String message, int level) {
        Log.println(level == 0 ? Log.ERROR : Log.DEBUG, "AdPopcorn", tag + " " + message);
    }
}
