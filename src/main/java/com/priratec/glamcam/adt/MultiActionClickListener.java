/*
 * One click handler class serving four targets, chosen by type. Type 0 passes the clicked view to
 * AdtMyInquiry.onCheckChanged, and 1 counts a tap through MoreTContent.countDebugTap. Type 2
 * passes the view to ApRewardOfferWallLayout.f, and any other value passes it to
 * ApRewardCustomOfferWallLayout.g. The target is cast to the class the type names.
 */
package com.priratec.glamcam.adt;

import android.view.View;

import com.priratec.glamcam.tcontent.MoreTContent;
import com.igaworks.adpopcorn.renewal.layout.ApRewardOfferWallLayout;
import com.igaworks.adpopcorn.renewal.layout.custom.ApRewardCustomOfferWallLayout;

public final class MultiActionClickListener implements View.OnClickListener {
   public final int type;
   public final Object target;

   public MultiActionClickListener(int type, Object target) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      switch(type) {
      case 0:
         AdtMyInquiry.onCheckChanged((AdtMyInquiry) target, view);
         return;
      case 1:
         MoreTContent.countDebugTap((MoreTContent) target);
         return;
      case 2:
         ApRewardOfferWallLayout.f((ApRewardOfferWallLayout) target, view);
         return;
      default:
         ApRewardCustomOfferWallLayout.g((ApRewardCustomOfferWallLayout) target, view);
         return;
      }
   }
}
