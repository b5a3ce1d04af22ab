// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package com.lanrania.sdk.iap;

import org.json.JSONObject;

/** PurchaseData: the purchase as the store sends it. */
public final class p_2 {
    public final JSONObject b;

    public p_2(JSONObject json) {
        this.b = json;
    }
}
