// Stand-in for ONE store IAP SDK internals, under the obfuscated names the first commit's OneStoreIab calls.
package com.lanrania.sdk.iap;

public interface ConsumeListener {
    void onConsumeResponse(e_2 result, p_2 purchase);
}
