/*
 * Click handler tied to one row position that asks AdtMyInquiry to delete the item at that
 * position; the clicked view itself is ignored.
 */
package com.priratec.glamcam.adt;

import android.view.View;

public final class InquiryItemClickListener implements View.OnClickListener {
   public final AdtMyInquiry adapter;
   public final int position;

   public InquiryItemClickListener(AdtMyInquiry adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      AdtMyInquiry.onDeleteItem(this.adapter, this.position);
   }
}
