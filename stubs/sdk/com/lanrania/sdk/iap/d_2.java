// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package com.lanrania.sdk.iap;

import android.os.Bundle;

/** Result helpers. */
public final class d_2 {
    public static e_2 e(int code) {
        return new e_2(code);
    }

    /** The response code of a store reply bundle; a missing bundle is a service error (2). */
    public static int b(Bundle bundle, String tag) {
        return bundle == null ? 2 : bundle.getInt("responseCode", 2);
    }
}
