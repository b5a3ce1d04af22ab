/*
 * Forwards a view click to one of five targets chosen by kind. Kind 0 starts certification on
 * ActInputNumber, and kinds 1 to 3 and the default pass the owner and the clicked view to offer
 * wall classes from the AdPOPcorn library. The owner is typed KeyEvent.Callback so that both
 * activities and views fit, but it must be the class its kind casts to, or the click throws
 * ClassCastException.
 */
package com.priratec.glamcam.act;

import android.view.KeyEvent;
import android.view.View;

import com.igaworks.adpopcorn.renewal.layout.ApRewardOfferWallLayout;
import com.igaworks.adpopcorn.renewal.layout.custom.ApRewardCustomOfferWallLayout;

public final class ClickDispatchListener implements View.OnClickListener {
    public final int kind;
    public final KeyEvent.Callback owner;

    public ClickDispatchListener(KeyEvent.Callback owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ActInputNumber.startCertification((ActInputNumber) owner);
                return;
            case 1:
                com.igaworks.adpopcorn.renewal.b.a_2.a((com.igaworks.adpopcorn.renewal.b.a_2) owner, view);
                return;
            case 2:
                com.igaworks.adpopcorn.renewal.b.d_2.b_2.a((com.igaworks.adpopcorn.renewal.b.d_2.b_2) owner, view);
                return;
            case 3:
                ApRewardOfferWallLayout.g((ApRewardOfferWallLayout) owner, view);
                return;
            default:
                ApRewardCustomOfferWallLayout.e((ApRewardCustomOfferWallLayout) owner, view);
                return;
        }
    }
}
