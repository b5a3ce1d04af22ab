// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package com.lanrania.sdk.iap;

import android.os.Bundle;

import java.util.concurrent.Callable;

/** Asks the store service for a buy intent. Without a connected store there is none. */
public final class k_2 implements Callable<Bundle> {
    private final PurchaseClientImpl client;

    public k_2(PurchaseClientImpl client, int apiVersion, String productId, String productName, String type, String gameUserId, Bundle extras) {
        this.client = client;
    }

    @Override
    public Bundle call() {
        Bundle reply = new Bundle();
        reply.putInt("responseCode", client.e() ? 1 : 1007);
        return reply;
    }
}
