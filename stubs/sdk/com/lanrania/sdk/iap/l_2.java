// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package com.lanrania.sdk.iap;

import java.util.concurrent.Callable;

/** Consumes a purchase: without a connected store it is not consumed. */
public final class l_2 implements Callable<Object> {
    private final PurchaseClientImpl client;
    private final a_2 params;
    private final ConsumeListener listener;

    public l_2(PurchaseClientImpl client, a_2 params, ConsumeListener listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.onConsumeResponse(d_2.e(client.e() ? 8 : 1007), params.a);
        return null;
    }
}
