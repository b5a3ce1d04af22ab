// Stand-in for IGAWorks AdPopcorn (offerwall SDK, not served): an offer wall view's click handler, under the SDK's obfuscated name.
package com.igaworks.adpopcorn.renewal.b.d_2;

import android.view.View;

public class b_2 {
    public static void a(b_2 owner, View view) {
    }
}
