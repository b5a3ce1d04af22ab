// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package com.lanrania.sdk.iap;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Queries the owned purchases: without a connected store, none. */
public final class i_2 implements Callable<Object> {
    private final PurchaseClientImpl client;
    private final q_2 listener;

    public i_2(PurchaseClientImpl client, q_2 listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.a(d_2.e(client.e() ? 0 : 1007), new ArrayList<>());
        return null;
    }
}
