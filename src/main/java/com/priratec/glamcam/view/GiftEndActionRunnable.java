/*
 * Runs when the gift animation ends normally: it reports the position and gift to the GiftView,
 * then removes the image from it.
 */
package com.priratec.glamcam.view;

import android.widget.ImageView;

import com.priratec.glamcam.data.GiftData;

public final class GiftEndActionRunnable implements Runnable {
    public final GiftView giftView;
    public final int position;
    public final GiftData gift;
    public final ImageView imageView;

    public GiftEndActionRunnable(int position, ImageView view, GiftData data, GiftView parent) {
        this.giftView = parent;
        this.position = position;
        this.gift = data;
        this.imageView = view;
    }

    @Override
    public final void run() {
        GiftView view = giftView;
        // The callback runs while the image is still a child of the view.
        view.onGiftAnimationEnd(position, gift);
        view.removeView(imageView);
    }
}
