/*
 * Slides a gift image up into the center of its GiftView over 500 ms with an overshoot. It then
 * hands the image to GiftEndActionRunnable, which reports the gift and position back to the view
 * and removes the image.
 */
package com.priratec.glamcam.view;

import android.view.ViewPropertyAnimator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.priratec.glamcam.data.GiftData;

public final class GiftAnimateRunnable implements Runnable {
    public final GiftView giftView;
    public final ImageView imageView;
    public final int position;
    public final GiftData gift;

    public GiftAnimateRunnable(int position, ImageView view, GiftData data, GiftView parent) {
        this.giftView = parent;
        this.imageView = view;
        this.position = position;
        this.gift = data;
    }

    @Override
    public final void run() {
        GiftView view = giftView;
        // The halves use integer division. With a 1080x1920 view and a 200x200 image, the image
        // starts at (540, 1920) and ends at (440, 860), both relative to its laid-out position.
        float cx = view.getWidth() / 2;
        ImageView img = imageView;
        // Start at the bottom and move the image to the center of the view.
        img.setTranslationX(cx);
        img.setTranslationY(view.getHeight());
        ViewPropertyAnimator anim = img.animate();
        anim.setDuration(500);
        anim.translationX((view.getWidth() / 2) - (img.getWidth() / 2));
        anim.translationY((view.getHeight() / 2) - (img.getHeight() / 2));
        anim.setInterpolator(new OvershootInterpolator());
        anim.withEndAction(new GiftEndActionRunnable(position, img, gift, view));
        anim.start();
    }
}
