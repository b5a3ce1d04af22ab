// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package com.lanrania.sdk.auth;

public interface OnAuthListener {
    void onResponse(AuthResult result);
}
