// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package com.lanrania.sdk.iap;

/** PurchaseClientStateListener: b = setup finished, a = service disconnected. */
public interface o_2 {
    void b(e_2 result);

    void a();
}
