// Stand-in for IGAWorks AdPopcorn (offerwall SDK, not served): the offer wall layout and its click handlers.
package com.igaworks.adpopcorn.renewal.layout;

import android.view.View;

public class ApRewardOfferWallLayout {
    public static void a(ApRewardOfferWallLayout layout, View view) {
    }

    public static void b(ApRewardOfferWallLayout layout, String url, View view) {
    }

    public static void f(ApRewardOfferWallLayout layout, View view) {
    }

    public static void g(ApRewardOfferWallLayout layout, View view) {
    }
}
