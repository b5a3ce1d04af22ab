// Stand-in for IGAWorks AdPopcorn (offerwall SDK, not served): an offer wall view's click handler, under the SDK's obfuscated name.
package com.igaworks.adpopcorn.renewal.b;

import android.view.View;

public class a_2 {
    public static void a(a_2 owner, View view) {
    }
}
