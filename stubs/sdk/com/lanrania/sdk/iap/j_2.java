// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package com.lanrania.sdk.iap;

/** Reports a purchases query that timed out. */
public final class j_2 implements Runnable {
    private final q_2 listener;

    public j_2(PurchaseClientImpl client, q_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(d_2.e(1009), null);
    }
}
