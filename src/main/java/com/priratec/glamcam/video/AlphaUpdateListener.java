/*
 * Fades an image view in as a ValueAnimator runs.
 */
package com.priratec.glamcam.video;

import android.animation.ValueAnimator;

import androidx.appcompat.widget.AppCompatImageView;


public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AppCompatImageView view;

    public AlphaUpdateListener(AppCompatImageView appCompatImageView) {
        this.view = appCompatImageView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated fraction usually runs from 0 to 1, so the view goes from fully transparent
        // to opaque over the animation, whatever values the animator itself produces.
        view.setAlpha(valueAnimator.getAnimatedFraction());
    }
}
