// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package com.lanrania.sdk.auth;

/** The sign-in result: code 0 is success. */
public final class AuthResult {
    public final int code;

    public AuthResult(int code) {
        this.code = code;
    }
}
