// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package com.lanrania.sdk.iap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The purchases-updated broadcast receiver and the context it is registered on. */
public final class b_2 {
    public final Context a;
    public final a_2 b;

    public b_2(Context context, q_2 listener) {
        this.a = context;
        this.b = new a_2(listener);
    }

    public static final class a_2 extends BroadcastReceiver {
        public boolean c;
        private final q_2 listener;

        a_2(q_2 listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            listener.a(d_2.e(intent.getIntExtra("responseCode", 2)), null);
        }
    }
}
