// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package com.lanrania.sdk.iap;

/** ConsumeParams: the purchase to consume and a developer payload. */
public final class a_2 {
    public p_2 a;
    public String b;
}
