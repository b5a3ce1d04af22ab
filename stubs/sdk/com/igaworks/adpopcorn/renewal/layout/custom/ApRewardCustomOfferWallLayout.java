// Stand-in for IGAWorks AdPopcorn (offerwall SDK, not served): the custom offer wall layout and its click handlers.
package com.igaworks.adpopcorn.renewal.layout.custom;

import android.view.View;

public class ApRewardCustomOfferWallLayout {
    public static void e(ApRewardCustomOfferWallLayout layout, View view) {
    }

    public static void g(ApRewardCustomOfferWallLayout layout, View view) {
    }
}
