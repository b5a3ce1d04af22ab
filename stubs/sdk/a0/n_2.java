// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package a0;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/** API-33 receiver registration. */
public final class n_2 {
    public static void c(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
