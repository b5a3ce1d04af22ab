// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package com.lanrania.sdk.iap;

import android.app.Activity;

/** PurchaseClient. */
public interface g_2 {
    /** launchUpdateOrInstallFlow */
    void a(Activity activity, f_2 listener);
}
