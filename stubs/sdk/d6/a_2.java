// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package d6;

import android.util.Log;

/** The SDK logger. */
public final class a_2 {
    public static boolean l(int level) {
        return Log.isLoggable("IapSdk", level);
    }

    public static void s(String tag, String message) {
        Log.d(tag, message);
    }

    public static void t(String tag, String message) {
        Log.w(tag, message);
    }
}
