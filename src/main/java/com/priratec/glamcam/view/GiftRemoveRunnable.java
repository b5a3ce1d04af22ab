/*
 * Reports the position and gift to onGiftAnimationEnd on the GiftView, then removes the image view
 * from it, in that order.
 */
package com.priratec.glamcam.view;

import android.widget.ImageView;

import com.priratec.glamcam.data.GiftData;

public final class GiftRemoveRunnable implements Runnable {
    public final GiftView giftView;
    public final int position;
    public final GiftData gift;
    public final ImageView imageView;

    public GiftRemoveRunnable(int position, ImageView view, GiftData data, GiftView parent) {
        this.giftView = parent;
        this.position = position;
        this.gift = data;
        this.imageView = view;
    }

    @Override
    public final void run() {
        GiftView view = giftView;
        // Removal comes last, so the callback still sees the image attached to the view.
        view.onGiftAnimationEnd(position, gift);
        view.removeView(imageView);
    }
}
