/*
 * Fades an ImageView by setting its alpha to the animator's current fraction on each frame.
 */
package com.priratec.glamcam.act;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ImageView view;

    public AlphaUpdateListener(ImageView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // getAnimatedValue is never read, so the values the animator was built with have no effect
        // on alpha.
        float animatedFraction = valueAnimator.getAnimatedFraction();
        this.view.setAlpha(animatedFraction);
    }
}
