// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package com.lanrania.sdk.iap;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.ResultReceiver;

import p2.b_2;

/** The purchase client: connects to the store app service and reports results to its listener. */
public final class PurchaseClientImpl implements g_2 {
    /** State: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    public final Context b;
    public boolean c;
    public final com.lanrania.sdk.iap.b_2 e;
    public IBinder f;
    public a_2 g;
    public final String i = "21.00.00";
    public final StoreInfo j = new StoreInfo();
    public final b_2 k = new b_2();
    public final ResultReceiver m = new ResultReceiver(null);
    private final String publicKey;
    private final q_2 listener;

    public PurchaseClientImpl(Activity activity, String publicKey, q_2 listener) {
        this.b = activity.getApplicationContext();
        this.publicKey = publicKey;
        this.listener = listener;
        this.e = new com.lanrania.sdk.iap.b_2(this.b, listener);
    }

    /** isReady */
    public boolean e() {
        return a == 2 && f != null;
    }

    public void b(e_2 result) {
        listener.a(result, null);
    }

    /** The result of a request that could not be queued. */
    public e_2 c() {
        return d_2.e(a == 3 ? 1009 : 1007);
    }

    @Override
    public void a(Activity activity, f_2 updateListener) {
        updateListener.b();
    }

    public static final class StoreInfo {
        public final Package a = new Package();

        public static final class Package {
            public final String a = "com.lanrania.market";
        }
    }

    public final class a_2 implements ServiceConnection {
        public final Object a = new Object();
        public boolean b;
        public o_2 c;

        public a_2(o_2 listener) {
            this.c = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (a) {
                if (b) {
                    return;
                }
                f = service;
                PurchaseClientImpl.this.a = 2;
                c.b(d_2.e(0));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (a) {
                f = null;
                PurchaseClientImpl.this.a = 0;
                if (c != null) {
                    c.a();
                }
            }
        }
    }
}
