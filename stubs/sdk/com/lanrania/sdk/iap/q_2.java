// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package com.lanrania.sdk.iap;

import java.util.List;

/** PurchasesUpdatedListener (also the purchases-query listener). */
public interface q_2 {
    void a(e_2 result, List<p_2> purchases);
}
