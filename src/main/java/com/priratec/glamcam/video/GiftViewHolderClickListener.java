/*
 * Acts as the click listener set on each gift row. It hands the row's holder and the adapter to
 * handleItemClick, which resolves the clicked gift and its on-screen image bounds and then calls
 * the adapter's handler.
 */
package com.priratec.glamcam.video;

import android.view.View;

public final class GiftViewHolderClickListener implements View.OnClickListener {
    public final GiftItemListAdapter.ViewHolder holder;
    public final GiftItemListAdapter adapter;

    public GiftViewHolderClickListener(GiftItemListAdapter.ViewHolder viewHolder, GiftItemListAdapter giftItemListAdapter) {
        this.holder = viewHolder;
        this.adapter = giftItemListAdapter;
    }

    @Override
    public final void onClick(View view) {
        GiftItemListAdapter.ViewHolder.handleItemClick(this.holder, this.adapter);
    }
}
