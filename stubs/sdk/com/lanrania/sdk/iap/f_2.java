// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package com.lanrania.sdk.iap;

/** IapResultListener of the update-or-install flow. */
public interface f_2 {
    void b();
}
