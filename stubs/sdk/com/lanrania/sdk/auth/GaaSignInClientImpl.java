// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package com.lanrania.sdk.auth;

import android.app.Activity;
import android.content.Intent;

/** The store sign-in client. Without the store app there is no account to sign in with. */
public final class GaaSignInClientImpl {
    private final Activity activity;

    public GaaSignInClientImpl(Activity activity) {
        this.activity = activity;
    }

    /** launchSignInFlow */
    public void m(ResultListener listener) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.lanrania.market");
        listener.onResult(new AuthResult(intent == null ? 1010 : 10), intent);
    }

    public void launchIntent(Activity activity, Intent intent, CompletionListener listener) {
        activity.startActivity(intent);
        listener.onComplete();
    }

    public interface ResultListener {
        void onResult(AuthResult result, Intent intent);
    }
}
