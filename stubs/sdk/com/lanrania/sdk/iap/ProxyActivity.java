// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package com.lanrania.sdk.iap;

import android.app.Activity;

/** Starts the store purchase intent; the store reports back through its broadcast. */
public final class ProxyActivity extends Activity {
}
