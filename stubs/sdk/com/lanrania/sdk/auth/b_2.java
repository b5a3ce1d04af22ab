// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package com.lanrania.sdk.auth;

import android.app.Activity;
import android.content.Intent;

/** Hands a sign-in result to the app listener. */
public final class b_2 implements GaaSignInClientImpl.ResultListener {
    private final GaaSignInClientImpl client;
    private final OnAuthListener listener;
    private final Activity activity;

    public b_2(GaaSignInClientImpl client, OnAuthListener listener, Activity activity) {
        this.client = client;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onResult(AuthResult result, Intent intent) {
        listener.onResponse(result);
    }
}
