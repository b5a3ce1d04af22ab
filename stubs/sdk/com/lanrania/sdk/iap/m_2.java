// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package com.lanrania.sdk.iap;

/** Reports a consume request that timed out. */
public final class m_2 implements Runnable {
    private final ConsumeListener listener;

    public m_2(PurchaseClientImpl client, ConsumeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onConsumeResponse(d_2.e(1009), null);
    }
}
