// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package com.lanrania.sdk.iap;

/** IapResult: a response code (0 OK, 1 user canceled, 10 need login, 11 need update, 1003 bad params, 1007 not ready, 1010 store missing). */
public final class e_2 {
    public final int a;

    public e_2(int code) {
        this.a = code;
    }
}
