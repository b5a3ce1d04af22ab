// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package com.lanrania.sdk.iap;

public interface ConsumeListener {
    void onConsumeResponse(e_2 result, p_2 purchase);
}
